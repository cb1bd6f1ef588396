package com.baselib.module.core.data.config;

/**
 * Keys of the "remote_config" preferences: the start and end of the remote time window, in
 * milliseconds since the epoch.
 */
public class RemoteConfigKeys {
    public static final String startTimeKey = "start_time";
    public static final String endTimeKey = "end_time";
}
