/*
 * Holds a channel code and the data string that goes with it as a serializable value object. Both
 * fields start as empty strings, so a fresh instance reports empty until a setter fills one of
 * them.
 */
package com.fm.openinstall.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 基本数据.
 */
public final class AppData implements Serializable {
    public String channel = "";
    public String data = "";

    /**
     * 获取渠道编号.
     *
     * @return 渠道编号
     */
    @NonNull
    public String getChannel() {
        return channel;
    }

    /**
     * 获取与渠道编号对应的数据内容.
     *
     * @return 渠道数据
     */
    @NonNull
    public String getData() {
        return data;
    }

    /**
     * 渠道编号和渠道数据为空判断.
     *
     * @return 渠道编号和渠道数据都为空时，返回true，否则返回false
     */
    public boolean isEmpty() {
        // Returns true only when both values are empty or null. A channel with no data, or data
        // with no channel, returns false.
        return TextUtils.isEmpty(getChannel()) && TextUtils.isEmpty(getData());
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AppData{" +
                "channel='" + channel + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
