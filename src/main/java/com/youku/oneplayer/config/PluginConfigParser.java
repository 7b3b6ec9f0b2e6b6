/*
 * Reads an XML plugin configuration into a name-keyed map of PluginConfig objects. parse opens the
 * URI either as a raw Android resource or through the ContentResolver and drives a pull parser
 * over it; parseDocument sends every start tag to readPluginTag and every end tag to
 * finishPluginTag. The two share mutable fields that collect the params of the current plugin
 * element: start tags fill them, and the closing plugin tag turns them into a PluginConfig, stores
 * it and resets them. Results pile up in one map across calls to parse and are read with
 * getPlugins.
 */
package com.youku.oneplayer.config;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginConfigParser {

    private static String TAG = "ConfigXmlParser";

    private String pluginName = "";
    /**
     * True between a <plugin> start tag and its end tag, so param elements outside a plugin
     * element are ignored.
     */
    private boolean inPlugin = false;
    private String paramName = "";
    private String className = "";
    private boolean enabled = false;
    /**
     * Kept as text and converted with Integer.parseInt only when the plugin closes; "0" is the
     * value used when no level param appears.
     */
    private String level = "0";
    private boolean lazyLoad = false; // 是否需要延时加载插件数据

    private String initLevel = "0";

    private String layer = "";

    // plugin configs keyed by plugin name, in document order
    private HashMap<String, PluginConfig> plugins = new LinkedHashMap<String, PluginConfig>(20);

    /**
     * Each param carries its setting in a "name" attribute and its value in a "value" attribute,
     * for example <param name="layer" value="..."/>.
     */
    private void readPluginTag(XmlPullParser parser) {
        String name = parser.getName();
        if (name.equals("plugin")) {
            inPlugin = true;
            pluginName = parser.getAttributeValue(null, "name");
        } else if (inPlugin && name.equals("param")) {
            paramName = parser.getAttributeValue(null, "name");
            if (paramName.equals("initlevel")) {
                initLevel = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("class")) {
                className = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("enable")) {
                // Only the exact text "true" enables the plugin; "TRUE", "1" or a missing value
                // all give false.
                enabled = "true".equals(parser.getAttributeValue(null, "value")) ? true : false;
            } else if (paramName.equals("layer")) {
                layer = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("level")) {
                // "level" and "minor_level" write the same field, as do "initlevel" and
                // "major_level", so whichever param comes later in the plugin wins.
                level = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("minor_level")) {
                level = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("major_level")) {
                initLevel = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("lazy_load")) {
                lazyLoad = "true".equals(parser.getAttributeValue(null, "value")) ? true : false;
            }
        }
    }

    /**
     * End tags other than </plugin>, including </param>, leave the collected state untouched.
     */
    private void finishPluginTag(XmlPullParser parser) {
        String name = parser.getName();
        if (name.equals("plugin")) {
            PluginConfig pluginConfig = new PluginConfig();
            pluginConfig.setEnable(enabled);
            // Non-numeric level text makes Integer.parseInt throw NumberFormatException, which
            // parseDocument and parse do not catch, so it reaches the caller of parse.
            pluginConfig.setInitLevel(Integer.parseInt(initLevel));
            pluginConfig.setLevel(Integer.parseInt(level));
            pluginConfig.setLayer(layer);
            pluginConfig.setName(pluginName);
            pluginConfig.setLazyLoad(lazyLoad);

            plugins.put(pluginName, pluginConfig);
            // Resetting to the defaults here keeps one plugin's params from carrying over into the
            // next plugin element.
            pluginName = "";
            className = "";
            inPlugin = false;
            enabled = false;
            layer = "";
            level = "0";
            initLevel = "0";
            paramName = "";
            lazyLoad = false;
        }
    }


    public HashMap<String, PluginConfig> getPlugins() {
        return plugins;
    }

    /**
     * A null URI, a resource that cannot be found or a file that cannot be opened leaves the map
     * as it was; otherwise the plugins parsed from the document are added to it.
     */
    public void parse(Context context, Uri configUri) {

        if (configUri == null) {
            return;
        }

        Log.v(TAG, "load config form " + configUri.toString());
        InputStream inputStream = null;

        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(configUri.getScheme())) {
            List<String> paths = configUri.getPathSegments();
            // The two path segments are the resource type and name, looked up first in the Java
            // package of the context's class and then in the application package; a URI with
            // another segment count opens nothing.
            if (paths != null && paths.size() == 2) {
                int id = context.getResources().getIdentifier(paths.get(1), paths.get(0), context.getClass().getPackage().getName());
                if (id == 0) {
                    id = context.getResources().getIdentifier(paths.get(1), paths.get(0), context.getPackageName());
                    if (id == 0) {
                        Log.e(TAG, configUri.toString() + " is missing!");
                        return;
                    }
                }
                inputStream = context.getResources().openRawResource(id);
            }

        } else {
            ContentResolver resolver = context.getContentResolver();
            try {
                inputStream = resolver.openInputStream(configUri);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "parseFile " + configUri.toString() + " FileNotFoundException :" + e.getMessage());
            }
        }

        if (inputStream != null) {
            try {
                XmlPullParser parser = Xml.newPullParser();
                // The stream is decoded as UTF-8 whatever encoding the document itself declares.
                parser.setInput(inputStream, "UTF-8");
                parseDocument(parser);
            } catch (XmlPullParserException e) {
                Log.e(TAG, "parseFile " + configUri.toString() + " XmlPullParserException :" + e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }

        }
    }

    /**
     * Starting from -1 skips dispatch on the first pass, so the first next() call moves off the
     * start of the document before any tag is handled.
     */
    private void parseDocument(XmlPullParser parser) {
        int eventType = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                readPluginTag(parser);
            } else if (eventType == XmlPullParser.END_TAG) {
                finishPluginTag(parser);
            }
            try {
                // A read or parse error stops the walk but keeps every plugin already completed,
                // so a damaged document yields a partial map.
                eventType = parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
