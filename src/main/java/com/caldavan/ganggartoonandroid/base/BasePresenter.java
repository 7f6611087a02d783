/*
 * Every method has an empty default body, so calling a hook that a presenter does not override
 * does nothing, and a view may call any of them on any presenter. MainPresenterImpl overrides none
 * of them.
 */
package com.caldavan.ganggartoonandroid.base;

/**
 * Lifecycle hooks a view may forward to its presenter; each presenter overrides the ones it uses.
 */
public interface BasePresenter {
    default void onCreate() {}
    default void onStart() {}
    default void onResume() {}
    default void onPause() {}
    default void onStop() {}
    default void onDestroy() {}
    default void onRestart() {}
    default void onLowMemory() {}
    default void attach() {}
    default void detach() {}
    default void onAttach() {}
    default void onDetach() {}
    default void onSaveState() {}
    default void onViewCreated() {}
    default void onDestroyView() {}
    default void onViewAttached() {}
    default void onViewDetached() {}
    default void onRelease() {}
    default void start() {}
    default void resume() {}
    default void pause() {}
    default void stop() {}
    default void destroy() {}
    default void release() {}
    default void onRefresh() {}
    default void onSelectionCleared() {}
    default void onPageLoaded() {}
    default void onRetry() {}
    default void onCancel() {}
    default void onError() {}
    default void onStarted() {}
    default void onComplete() {}
}
