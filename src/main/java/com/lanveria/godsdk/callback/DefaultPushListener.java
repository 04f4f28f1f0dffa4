/*
 * Implements PushListener with all eight callbacks left empty, so every push result for add alias,
 * remove alias, set tags or remove tags is ignored. It can be passed where push results need no
 * handling, or subclassed to override just the callbacks of interest.
 */
package com.lanveria.godsdk.callback;

/***
 * Push listener
 *
 */
public class DefaultPushListener implements PushListener {

    public DefaultPushListener() {

    }

    @Override
    public void onAddAliasSuccess(CallbackStatus data, String pushName) {
    }

    @Override
    public void onAddAliasFailed(CallbackStatus status, String pushName) {

    }

    @Override
    public void onRemoveAliasSuccess(CallbackStatus status, String pushName) {

    }

    @Override
    public void onRemoveAliasFailed(CallbackStatus status, String pushName) {

    }

    @Override
    public void onSetTagsSuccess(CallbackStatus status, String pushName) {

    }

    @Override
    public void onSetTagsFailed(CallbackStatus status, String pushName) {

    }

    @Override
    public void onRemoveTagsSuccess(CallbackStatus status, String pushName) {

    }

    @Override
    public void onRemoveTagsFailed(CallbackStatus status, String pushName) {

    }

}
