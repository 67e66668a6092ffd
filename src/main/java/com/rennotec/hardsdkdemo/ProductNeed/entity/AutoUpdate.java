/*
 * Checks a remote XML manifest for a newer app build and exposes what it found. The constructor
 * reads the installed versionCode, then at once fetches and parses the manifest over HTTP,
 * blocking the calling thread until this finishes or fails. Parsing fills the server version, APK
 * URL, version name and description; checkUpdateInfo then compares the two version codes. Each
 * network or parse failure is swallowed, so a failure shows only as mServerVersion staying -1 and
 * the string getters returning null.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AutoUpdate {

    private final String TAG = AutoUpdate.class.getSimpleName();

    private static final String mUrl = "https://updates.example:8080/User/ver/hard_version.xml";

    private String mDecription;                //版本信息。

    private String mServerApkUrl;        //xml文件上指定的新APK的下载路径。

    private int mLocalVersion = -1;        //存储本地应用的版本号。

    /**
     * Stays -1 when the manifest cannot be fetched or its versionCode cannot be parsed, which
     * checkUpdateInfo treats as no update.
     */
    public int mServerVersion = -1;        //存储xml文件上的APK的版本号。

    private String mVersionName;        //存储xml文件上的APK的版本名称。

    public AutoUpdate(Context context) {

        try {

            // If the package lookup throws, the catch skips getServerInfos entirely, leaving every
            // server field at its default.
            mLocalVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            getServerInfos();

        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    /**
     * 获取本地版本与服务器端进行比较，如果本地的版本小于服务器上的版本，则更新。反之不更改。
     *
     * @return
     */
    public boolean checkUpdateInfo() {
        boolean flag = false;
        // The > 0 test keeps a failed fetch from signalling an update; e.g. local 5 and server 7
        // gives true, while server -1 gives false whatever the local code.
        if (mServerVersion > 0 && mLocalVersion < mServerVersion) {
            flag = true;
        }
        return flag;
    }

    public String getmDecription() {
        return mDecription;
    }

    public void setmDecription(String mDecription) {
        this.mDecription = mDecription;
    }

    public String getServerApkUrl() {
        return mServerApkUrl;
    }

    /**
     * 获取新APK文件上的版本名称。
     *
     * @return
     */
    public String getVersionName() {
        return mVersionName;
    }

    /**
     * 获取限定时间的HttpURLConnection对象。
     *
     * @param url
     * @return
     */
    public HttpURLConnection getHttpURLConnection(URL url) {

        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Waits at most 10 s to connect and 2 s per read; any IOException returns null instead
            // of throwing.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(2000);
            conn.connect();
            return conn;

        } catch (MalformedURLException e) {

        } catch (IOException e) {

        }
        return null;

    }

    /**
     * 获取服务器上更新数据信息。
     */
    private void getServerInfos() {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {

            URL url = new URL(mUrl);
            // A null connection makes the getInputStream call throw, and the outer catch absorbs
            // that like any other failure.
            conn = getHttpURLConnection(url);
            is = conn.getInputStream();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Rejects manifests that contain a DOCTYPE declaration; a parser lacking this
                // feature throws here, and parsing goes on without it.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // 解析器不支持该特性时继续解析
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is);
            // versionCode is read first, so if it is missing or not numeric, parseInt throws and
            // none of the other three fields are set.
            mServerVersion = Integer.parseInt(getValByTagName(doc, "versionCode"));
            mServerApkUrl = getValByTagName(doc, "versionApk");
            mVersionName = getValByTagName(doc, "versionName");
            mDecription = getValByTagName(doc, "versionDescription");
            is.close();

        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * @param doc     网络上下载的XML文档。
     * @param tagName 查询的元素节点。
     * @return 元素包含的数据。
     */
    public static String getValByTagName(Document doc, String tagName) {

        NodeList nl = doc.getElementsByTagName(tagName);
        if (nl.getLength() > 0) {
            //只获取查到的第一个元素
            Node node = nl.item(0);
            // Only the first child node is read, so an empty element gives null; e.g.
            // <versionName>2.1</versionName> yields 2.1.
            Node valNode = node.getFirstChild();
            if (valNode != null)
                return valNode.getNodeValue();
        }
        return null;
    }
}
