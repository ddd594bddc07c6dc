package com.dralaza.infant.protocol.publish;

import com.dralaza.infant.entity.FileUpResultInfo;

import java.util.List;

/**
 * Called once when every file is done, with one result per file in the order they were added. A
 * failed file has status 0 and an empty result.
 */
public interface IUpLoadListener {

    void finish(List<FileUpResultInfo> list);
}
