package com.master.deuce.Utils;

public class Constants {
    /**
     * Every endpoint below is built from this root, so changing it moves all server calls at once.
     * The root ends in a slash, so the paths appended to it must not start with one. The system
     * property deuce.server sets it.
     */
    private static final String ROOT_SERVER_ADDRESS = System.getProperty("deuce.server", "https://api-backend.example/");
    public static final String USER_LOGIN_URL = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/login";
    public static final String USER_CREATE_URL = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/create_user";
    public static final String EVENT_FEED_URL = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/events/";
    public static final String EVENT_CATEGORIES_URL = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/explore/";
    public static final String EVENT_SEARCH_URL = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/search_events/";
    public static final String EVENT_DETAIL_URL = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/event_details/";
    public static final String USER_EVENTS_URL = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/user_events";
    public static final String EVENT_PICKS_URL = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/picks/";
    public static final String EVENT_GOING_STATUS = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/go_event";
    public static final String EVENT_LIKE_STATUS = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/like_event";
    public static final String GCM_TOKEN_REPORT_URL = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/android_token_save";
    public static final String REPORT_APP_SHARE_URL = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/increment_share";
    public static final String EVENT_QUIZ_ANSWER = ROOT_SERVER_ADDRESS + "_ah/api/napoleon/v1/save_quiz_answer";
    /**
     * The Telegram links do not use the server root and stay fixed if it changes.
     */
    public static final String TELEGRAM_BOT_LINK = "https://t.me/sample_listing_bot";
    public static final String TELEGRAM_CHANNEL_LINK = "https://t.me/sample_listing_channel";
}
