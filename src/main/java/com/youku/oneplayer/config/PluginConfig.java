/*
 * Holds the settings of one plugin as read by PluginConfigParser: its name, the layer it belongs
 * to, whether it is enabled, whether its data loads lazily, and two integer levels. The parser
 * fills a fresh instance from the params of each plugin element.
 */
package com.youku.oneplayer.config;

public class PluginConfig {

    /**
     * Filled from the "initlevel" or "major_level" param; the parser passes 0 when neither is
     * given.
     */
    private int initLevel;
    /**
     * Filled from the "level" or "minor_level" param; the parser passes 0 when neither is given.
     */
    private int level;
    private boolean lazyLoad = false; // 是否需要延时加载插件数据
    private String layer;
    private String name;
    /**
     * False unless the plugin's "enable" param is exactly "true".
     */
    private boolean enable;

    public String getLayer() {
        return layer;
    }

    public String getName() {
        return name;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLazyLoad() {
        return lazyLoad;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getInitLevel() {
        return initLevel;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setInitLevel(int initLevel) {
        this.initLevel = initLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
