/*
 * Holds two fixed lookup sets of Android package names, built once when the class is first loaded
 * and not changed anywhere in this class. torrentApps collects torrent and download clients, and
 * socialApps collects social, messaging, browser, store and calling packages. Both sets are
 * raw-typed and wrapped by Collections.synchronizedSet. Single add, remove or contains calls are
 * therefore thread-safe, but iterating over either set needs a synchronized block on that set.
 */
package app.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AppLists {

    /**
     * Torrent and download client package names. Membership tests are exact, case-sensitive string
     * matches, so each variant such as a ".pro" or ".paid" package has to be listed on its own.
     */
    public static Set torrentApps;
    /**
     * Social, messaging, browser and calling package names share one set. The blank lines between
     * groups in the static block only group the source and have no effect on the set.
     */
    public static Set socialApps;

    static {

        // Created and filled inside the static block, so the set is complete before any other code
        // can read the field. Adding a name that is already present leaves the set unchanged.
        torrentApps = Collections.synchronizedSet(new HashSet());

        torrentApps.add("com.utorrent.client");
        torrentApps.add("com.delphicoder.flud");
        torrentApps.add("com.bittorrent.client");
        torrentApps.add("com.utorrent.client.pro");
        torrentApps.add("com.mobilityflow.torrent");
        torrentApps.add("com.bittorrent.client.pro");
        torrentApps.add("hu.tagsoft.ttorrent.lite");
        torrentApps.add("megabyte.tdm");
        torrentApps.add("com.teeonsoft.ztorrent");
        torrentApps.add("com.delphicoder.flud.paid");
        torrentApps.add("com.paolod.torrentsearch2");
        torrentApps.add("com.utorrent.web");
        torrentApps.add("com.akingi.torrent");
        torrentApps.add("com.vuze.android.remote");
        torrentApps.add("com.frostwire.android");
        torrentApps.add("com.oidapps.bittorrent");
        torrentApps.add("com.oidapps.bittorrent");
        torrentApps.add("com.gabordemko.torrnado");
        torrentApps.add("com.mobilityflow.tvp");
        torrentApps.add("org.transdroid.lite");
        torrentApps.add("bitking.torrent.downloader");
        torrentApps.add("com.DroiDownloader");
        torrentApps.add("tv.bitx.media");
        torrentApps.add("com.nebula.swift");
        torrentApps.add("com.brute.torrentolite");
        torrentApps.add("com.mobilityflow.torrent.prof");
        torrentApps.add("hu.bute.daai.amorg.drtorrent");
        torrentApps.add("com.epic.app.iTorrent");
        torrentApps.add("com.xunlei.downloadprovider");

        socialApps = Collections.synchronizedSet(new HashSet());

        socialApps.add("com.facebook.katana");
        socialApps.add("com.facebook.lite");
        socialApps.add("com.facebook.orca");
        socialApps.add("com.facebook.mlite");
        socialApps.add("com.twitter.android");
        socialApps.add("com.snapchat.android");
        socialApps.add("com.instagram.android");
        socialApps.add("com.google.android.youtube");
        socialApps.add("com.pinterest");
        socialApps.add("com.yahoo.mobile.client.android.flickr");
        socialApps.add("tv.periscope.android");
        socialApps.add("com.whatsapp");
        socialApps.add("org.telegram.messenger");
        socialApps.add("jp.naver.line.android");
        socialApps.add("com.google.android.gm");
        socialApps.add("com.google.android.apps.inbox");
        socialApps.add("com.google.android.apps.maps");
        socialApps.add("com.google.android.apps.photos");
        socialApps.add("com.google.android.apps.translate");
        socialApps.add("com.google.android.apps.plus");
        socialApps.add("com.google.android.calendar");
        socialApps.add("com.google.android.keep");
        socialApps.add("com.google.android.street");
        socialApps.add("com.android.chrome");
        socialApps.add("com.tumblr");
        socialApps.add("com.google.android.apps.docs");
        socialApps.add("com.google.android.apps.docs.editors.docs");
        socialApps.add("com.google.android.apps.docs.editors.sheets");
        socialApps.add("com.google.android.play.games");
        socialApps.add("com.google.android.apps.pdfviewer");
        socialApps.add("com.google.android.music");
        socialApps.add("com.google.android.talk");
        socialApps.add("com.android.vending");

        // Browser package names.
        socialApps.add("com.android.browser");
        socialApps.add("com.tencent.mtt");
        socialApps.add("org.mozilla.firefox");
        socialApps.add("com.ksmobile.cb");
        socialApps.add("com.uc.browser");
        socialApps.add("com.opera.mini.native");
        socialApps.add("com.opera.browser");
        socialApps.add("mobi.mgeek.TunnyBrowser");

        // Calling and chat package names.
        socialApps.add("com.skype.raider");
        socialApps.add("com.skype.m2");
        socialApps.add("com.imo.android.imoim");
        socialApps.add("com.viber.voip");
        socialApps.add("com.bbm");
        socialApps.add("com.kakao.talk");
        socialApps.add("com.sgiggle.production");
        socialApps.add("com.google.android.apps.tachyon");
    }
}
