/*
 * Lists each plugin with a short label, a plugin class name written as text, when it is to be
 * initialized, and which PluginType group it belongs to. allPlugins returns all fifteen constants,
 * but in a sequence of its own rather than declaration order, so iterating it gives a different
 * order than values().
 */
package com.norrovex.game.engine.enums;

/**
 * 项目配置插件枚举：填写真实的插件路径
 */
public enum GamePlugin {

    /******************************************************************/
    /******************************** 插件 ****************************/
    /******************************************************************/

    // 广告插件
    GAME_PLUGIN_AD("广告", "com.norrovex.game.ad.ADLoaderPlugin", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.COMMON),

    // 通用插件
    GAME_PLUGIN_COMMON("Common", "com.norrovex.game.plugin.common.CommonPlugin", PluginInitType.IMMEDIATELY, PluginType.COMMON),

    // 系统插件
    GAME_PLUGIN_SYSTEM("System", "com.norrovex.game.plugin.system.SystemPlugin", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.COMMON),

    // UI 插件
    GAME_PLUGIN_UI("UI", "com.norrovex.game.plugin.ui.UIPlugin", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.COMMON),

    // 相册插件
    GAME_PLUGIN_GALLERY("Gallery", "com.soldalin.gallery.PluginGallery", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.COMMON),

    // 人工智能插件
    GAME_PLUGIN_INTELLIGENCE("Intelligence", "com.norrovex.game.plugin.intelligence.IntelligencePlugin", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.COMMON),

    // 七牛云插件
    GAME_PLUGIN_QINIU("七牛云", "com.norrovex.game.plugin.qiniu.QiNiuPlugin", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.GN),

    // QQ 插件
    GAME_PLUGIN_QQ("QQ", "com.norrovex.game.plugin.qq.QQPlugin", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.GN),

    // 新浪微博插件
    GAME_PLUGIN_SINA("新浪微博", "com.norrovex.game.plugin.sina.SinaPlugin", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.GN),

    // 抖音插件
    GAME_PLUGIN_TIKTOK("抖音", "com.norrovex.game.plugin.tiktok.TikTokPlugin", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.GN),

    // 快手插件
    GAME_PLUGIN_KWAI("快手", "com.norrovex.game.plugin.kwai.KwaiPlugin", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.GN),

    // 微信插件
    GAME_PLUGIN_WECHAT("微信", "com.norrovex.game.plugin.wechat.WeChatPlugin", PluginInitType.AFTER_AGREE_PRIVACY, PluginType.GN),

    // firebase 插件
    GAME_PLUGIN_FIREBASE("Firebase", "com.norrovex.game.plugin.firebase.FirebasePlugin", PluginInitType.IMMEDIATELY, PluginType.HW),

    // Facebook 插件
    GAME_PLUGIN_FACEBOOK("Facebook", "com.norrovex.game.plugin.facebook.FacebookPlugin", PluginInitType.IMMEDIATELY, PluginType.HW),

    // AppsFlyer 插件
    GAME_PLUGIN_APPSFLYER("AppsFlyer", "com.norrovex.game.plugin.appsflyer.AppsFlyerPlugin", PluginInitType.IMMEDIATELY, PluginType.HW);

    /**
     * Short label for the plugin; some labels are Chinese words and others English names.
     */
    public String name;

    /**
     * Fully qualified class name held as a plain string, so nothing checks at compile time that
     * the class exists in the build.
     */
    public String plugin;

    /**
     * One of the PluginInitType timings; the entries here use only IMMEDIATELY and
     * AFTER_AGREE_PRIVACY.
     */
    public PluginInitType initType;

    /**
     * Six entries are COMMON, six are GN and three are HW.
     */
    public PluginType pluginType;

    GamePlugin(String name, String plugin, PluginInitType initType, PluginType pluginType) {
        this.name = name;
        this.plugin = plugin;
        this.initType = initType;
        this.pluginType = pluginType;
    }

    /**
     * Builds a new array on each call. The ad entry comes first and is COMMON, though no inline
     * label marks it, and the other COMMON entries are split into runs between HW and GN entries.
     * The inline labels name the PluginType of each run that follows them.
     */
    public static GamePlugin[] allPlugins() {
        return new GamePlugin[]{
                GAME_PLUGIN_AD,
                // HW
                GAME_PLUGIN_FIREBASE,
                // COMMON
                GAME_PLUGIN_COMMON,
                GAME_PLUGIN_SYSTEM,
                // HW
                GAME_PLUGIN_FACEBOOK,
                // GN
                GAME_PLUGIN_QQ, GAME_PLUGIN_SINA, GAME_PLUGIN_WECHAT, GAME_PLUGIN_TIKTOK, GAME_PLUGIN_KWAI,
                // COMMON
                GAME_PLUGIN_GALLERY,
                // GN
                GAME_PLUGIN_QINIU,
                // COMMON
                GAME_PLUGIN_UI, GAME_PLUGIN_INTELLIGENCE,
                // HW
                GAME_PLUGIN_APPSFLYER
        };
    }
}
