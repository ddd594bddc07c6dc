package com.dralaza.infant.protocol.publish;

import java.util.List;

/**
 * Uploads local files to the server. add starts the upload at once, so the listener is set first.
 */
public interface IUploadManager {

    void addListener(IUpLoadListener listener);

    void add(String file);

    void add(List<String> files);
}
