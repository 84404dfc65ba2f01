/*
 * A GameChain link that reads the asset file named by its GameConfig and saves the text in
 * GameCore.REPOSITORIES under the config's key. dispatcherChain logs and returns false when the
 * text is null or empty; otherwise it saves, logs at debug level and returns true.
 */
package com.norrovex.game.engine.chain;

import android.app.Application;
import android.text.TextUtils;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.enums.GameConfig;
import com.norrovex.game.engine.utils.AssetsUtils;

public class GameConfigChain extends GameChain {

    private final GameConfig mGameConfig;

    public GameConfigChain(GameConfig gameConfig, Application application) {
        super(application);
        this.mGameConfig = gameConfig;
    }

    @Override
    protected boolean dispatcherChain() {
        String configContent = AssetsUtils.readAssetsString(mApplication, mGameConfig.configFileName);
        if (TextUtils.isEmpty(configContent)) {
            GameCore.LOGGER.error(String.format("初始化框架失败 : 项目缺少 [%s] 配置文件，请查看文档", mGameConfig.configFileName));
            return false;
        }
        GameCore.REPOSITORIES.save(mGameConfig.key, configContent);
        GameCore.LOGGER.debug(String.format("初始化框架中... 读取 [%s] 配置文件成功", mGameConfig.configFileName));
        return true;
    }
}
