/*
 * Fixed set of nine entries, each pairing a drawable resource, a display title and a page number.
 * Six are on page 0 and three are on page 1. Declaration order sets ordinal() and the order of
 * values(), so moving a constant changes both.
 */
package com.dralaza.infant.entity;

import com.dralaza.infant.R;

public enum TabType {
    XIAOYUANJIANJIE(R.drawable.img_xiaoyuanjianjie, "校园简介", 0),
    XIAOYUANXINWEN(R.drawable.img_xiaoyuanxinwen, "校园新闻", 0),
    TONGZHIHUODONG(R.drawable.img_tongzhihuodong, "通知活动", 0),
    BAOBAODIANMING(R.drawable.img_qiandaoqiantui, "宝宝点名", 0),
    DAIJIEQUEREN(R.drawable.img_daijiequeren, "代接确认", 0),
    QIANDAOTIXING(R.drawable.img_qiandaotixing, "签到提醒", 0),
    BAOBAOSHIPIN(R.drawable.img_baobaoshipin, "宝宝视频", 1),
    QINZIZUOYE(R.drawable.img_qinzizuoye, "亲子作业", 1),
    RUXUEBAOMING(R.drawable.img_ruxuebaoming, "入学报名", 1)
    ;

    public int icon;
    public String title;
    public int page;

    TabType(int icon, String title, int page) {
        this.icon = icon;
        this.title = title;
        this.page = page;
    }
}
