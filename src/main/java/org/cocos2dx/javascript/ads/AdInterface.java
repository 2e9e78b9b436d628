package org.cocos2dx.javascript.ads;

import org.cocos2dx.javascript.AppActivity;

/**
 * An ad backend the game uses through AppActivity.
 */
public interface AdInterface {

    void init(AppActivity activity);

    void loadVideo();

    void loadInter();

    void showVideo();

    void showInter();

    boolean canShowInter();
}
