/*
 * Builds GET URLs for the video API. Each public method fills a fixed MessageFormat pattern with
 * its own arguments plus the same shared values: a key, a platform code, the app version name from
 * AppVersionHelper.getVersionName and the partner value. Nothing is sent from here; callers get a
 * string back. Every builder reads the static partner field at call time, so the value set before
 * a call is the one that ends up in the URL.
 */
package com.sohu.drama.us.util;

import android.content.Context;
import android.os.Build;

import java.text.MessageFormat;

/**
 * 接口地址
 */
public final class ApiUrl {

    /**
     * Shared, writable partner code; any assignment changes the partner parameter of every URL
     * built afterwards.
     */
    public static String partner = "999";

    public static String getRecommendUrl(Context context) {
        // Placeholders {0} to {5} take the arguments in order; column, page and page size are
        // fixed in the pattern, so this always asks for the first page of ten items.
        String recommendUrl = MessageFormat.format(
                "http://api.tv.example/v4/mobile/video/list.json?api_key={0}&plat={1}&partner={2}&sver={3}&poid={4}&cate_code={5}&column_id=156&column_type=1&page=1&page_size=10&act=1",
                "YOUR_API_KEY",
                "26",
                partner,
                AppVersionHelper.getVersionName(context),
                "20",
                "9008");
        new StringBuilder("getRecomendUrl: ").append(recommendUrl);
        return recommendUrl;
    }


    /**
     * Page and page size are made into strings with String.valueOf, so MessageFormat prints them
     * as given; a page size of 1000 stays "1000" instead of getting a locale grouping separator.
     */
    public static String getTopicUrl(Context context, int page, int pageSize) {
        String topicUrl = MessageFormat.format(
                "http://api.tv.example/v4/personal/tv/topic/screen/list.json?cat={0}&api_key={1}&plat={2}&page={3}&page_size={4}&sver={5}&partner={6}",
                "9008",
                "YOUR_API_KEY",
                "26",
                String.valueOf(page),
                String.valueOf(pageSize),
                AppVersionHelper.getVersionName(context),
                partner);
        new StringBuilder("getTopicUrl: ").append(topicUrl);
        return topicUrl;
    }

    /**
     * The album id becomes the path segment info/<albumId>.json; String.valueOf keeps an id such
     * as 1234567 from printing as 1,234,567.
     */
    public static String getAlbumDetailUrl(Context context, long albumId) {
        String url = MessageFormat.format(
                "http://api.tv.example/v4/album/info/{0}.json?cat={1}&page=1&page_size=4&api_key={2}&plat={3}&sver={4}&partner={5}",
                String.valueOf(albumId),
                "9008",
                "YOUR_API_KEY",
                "26",
                AppVersionHelper.getVersionName(context),
                partner);
        new StringBuilder("getAlbumDetailUrl: ").append(url);
        return url;
    }

    public static String getAlbumVideoListUrl(Context context, long albumId, int page, int pageSize) {
        // Unlike the id, page and pageSize are passed as int, so MessageFormat formats them as
        // numbers in the default locale: 20 prints as "20", but 1000 would print as "1,000" in
        // many locales.
        String url = MessageFormat.format(
                "http://api.tv.example/v4/album/videos/{0}.json?api_key={1}&plat={2}&sver={3}&partner={4}&page={5}&page_size={6}",
                String.valueOf(albumId),
                "YOUR_API_KEY",
                "26",
                AppVersionHelper.getVersionName(context),
                partner,
                page,
                pageSize);
        new StringBuilder("getAlbumVideoListUrl: ").append(url);
        return url;
    }


    /**
     * The video id goes in the path and the album id in the aid parameter, so swapping the two
     * long arguments still builds a URL but asks for a different item.
     */
    public static String getVideoInfoUrl(Context context, long albumId, long videoId, int site) {
        String videoInfoUrl = MessageFormat.format(
                "http://api.tv.example/v4/video/info/{0}.json?aid={1}&site={2}&cat={3}&page=1&page_size=4&api_key={4}&plat={5}&sver={6}&partner={7}",
                String.valueOf(videoId),
                String.valueOf(albumId),
                String.valueOf(site),
                "9008",
                "YOUR_API_KEY",
                "26",
                AppVersionHelper.getVersionName(context),
                partner
        );
        new StringBuilder("getVideoInfoUrl: ").append(videoInfoUrl);
        return videoInfoUrl;
    }

    /**
     * site is already a String and goes in unchanged, while albumId is sent as the vid parameter.
     */
    public static String getRecommendAlbumUrl(Context context, long albumId, String site) {
        String recommendAlbumUrl = MessageFormat.format(
                "http://api.tv.example/v4/search/recommend.json?cat={0}&vid={1}&cid={2}&site={3}&api_key={4}&plat={5}&sver={6}&partner={7}",
                "9008",
                String.valueOf(albumId),
                "2",
                site,
                "YOUR_API_KEY",
                "26",
                AppVersionHelper.getVersionName(context),
                partner
        );
        new StringBuilder("getRecommendAlbumUrl: ").append(recommendAlbumUrl);
        return recommendAlbumUrl;
    }

    /**
     * keyword fills {0} as given; as in the album video list, pageIndex and pageSize are formatted
     * as locale numbers.
     */
    public static String getSearchUrl(Context context, String keyword, int pageIndex, int pageSize) {
        String searchUrl = MessageFormat.format(
                "http://api.tv.example/v4/personal/tv/search/keyword.json?key={0}&cat={1}&api_key={2}&plat={3}&sver={4}&partner={5}&page={6}&page_size={7}",
                keyword,
                "9008",
                "YOUR_API_KEY",
                "26",
                AppVersionHelper.getVersionName(context),
                partner,
                pageIndex,
                pageSize
        );
        new StringBuilder("getSearchUrl: ").append(searchUrl);
        return searchUrl;
    }

    /**
     * Takes no paging input; page, page size and type are all fixed in the pattern.
     */
    public static String getScheduleUrl(Context context) {
        String scheduleUrl = MessageFormat.format(
                "http://api.tv.example/v4/personal/tv/schedule.json?cat={0}&page=1&page_size=4&type=2&api_key={1}&plat={2}&sver={3}&partner={4}",
                "9008",
                "YOUR_API_KEY",
                "26",
                AppVersionHelper.getVersionName(context),
                partner
        );
        new StringBuilder("getScheduleUrl: ").append(scheduleUrl);
        return scheduleUrl;
    }

    /**
     * Same query as the schedule URL, with the album id as the path segment and a fixed page size
     * of 50.
     */
    public static String getProgramUrl(Context context, long albumId) {
        String programUrl = MessageFormat.format(
                "http://api.tv.example/v4/program/{0}.json?cat={1}&page=1&page_size=50&type=2&api_key={2}&plat={3}&sver={4}&partner={5}",
                String.valueOf(albumId),
                "9008",
                "YOUR_API_KEY",
                "26",
                AppVersionHelper.getVersionName(context),
                partner
        );
        new StringBuilder("getProgramUrl: ").append(programUrl);
        return programUrl;
    }

    /**
     * sysver carries the running device's API level from Build.VERSION.SDK_INT, for example "30"
     * on API 30.
     */
    public static String getUpdateUrl(Context context) {
        String checkUpdateUrl = MessageFormat.format(
                "http://api.tv.example/mobile_user/version/checkver.json?api_key={0}&poid={1}&plat={2}&sver={3}&partner={4}&sysver={5}",
                "YOUR_API_KEY",
                "20",
                "26",
                AppVersionHelper.getVersionName(context),
                partner,
                String.valueOf(Build.VERSION.SDK_INT)
        );
        new StringBuilder("getUpdateUrl: ").append(checkUpdateUrl);
        return checkUpdateUrl;
    }
}
