/*
 * Wraps Glide's RequestBuilder so that load, listener, thumbnail, error and transition calls hand
 * back this subclass, which lets callers chain the extra helpers for placeholder, error image,
 * center crop and fit center. Each overridden library method forwards to a typed twin that calls
 * the superclass and casts the result. A twin must call super and never the override, because the
 * override calls the twin and the pair would recurse. Builders come from
 * GlideRequestManager.asResourceType, or from the copy constructor for download-only requests. The
 * four option helpers keep requestOptions as a GlideRequestOptions so that its typed apply methods
 * can be chained.
 */
package com.brilanor.supercleaner.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Builds a builder with a new transcode class that starts from another builder;
     * createDownloadOnlyRequest uses it to turn this request into a File request.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass,
                        RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Takes the same arguments as the superclass; GlideRequestManager.asResourceType is the caller
     * shown here.
     */
    GlideRequestBuilder(Glide glide,
                        RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The overrides from here on only send the library's method names to the typed methods below,
     * so a chain keeps the GlideRequestBuilder type even where the static type is RequestBuilder.
     */
    @Override
    public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return addRequestListener(requestListener);
    }

    @Override
    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is a GlideRequestBuilder and the cast
        // holds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /** @see RequestBuilder#getDownloadOnlyRequest */
    @Override
    protected RequestBuilder<File> getDownloadOnlyRequest() {
        return createDownloadOnlyRequest();
    }

    protected GlideRequestBuilder<File> createDownloadOnlyRequest() {
        // Copies this builder as a File request and applies the library's DOWNLOAD_ONLY_OPTIONS on
        // top; applyOptions returns the same typed builder, so no further cast is needed.
        return new GlideRequestBuilder<>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public RequestBuilder<TranscodeType> error(
            RequestBuilder<TranscodeType> errorBuilder) {
        return setErrorBuilder(errorBuilder);
    }

    @Override
    public RequestBuilder<TranscodeType> listener(
            RequestListener<TranscodeType> listener) {
        return setListener(listener);
    }

    @Deprecated
    @Override
    public RequestBuilder<TranscodeType> load(URL url) {
        return loadUrl(url);
    }

    @Override
    public RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return setThumbnailMultiplier(sizeMultiplier);
    }

    @Override
    public RequestBuilder<TranscodeType> thumbnail(
            RequestBuilder<TranscodeType> thumbnailRequest) {
        return setThumbnailBuilder(thumbnailRequest);
    }

    @Override
    public RequestBuilder<TranscodeType> thumbnail(
            RequestBuilder<TranscodeType>... thumbnails) {
        return setThumbnailBuilders(thumbnails);
    }

    @Override
    public RequestBuilder<TranscodeType> transition(
            TransitionOptions<?, ? super TranscodeType> options) {
        return setTransition(options);
    }

    /**
     * Each typed method below calls the superclass version and casts the result. The casts assume
     * the superclass returns this builder, whose runtime class is GlideRequestBuilder.
     */
    public GlideRequestBuilder<TranscodeType> setThumbnailMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * The option helpers share one pattern. They reuse the mutable options when these are already
     * GlideRequestOptions; otherwise they copy the current requestOptions into a new
     * GlideRequestOptions. They then apply the one setting and store the result back in
     * requestOptions, so later calls and the built request see it. Example: plain RequestOptions
     * carrying a size override become a GlideRequestOptions that carries the override and the
     * placeholder.
     */
    public GlideRequestBuilder<TranscodeType> setPlaceholderResId(int resourceId) {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions
                ? ((GlideRequestOptions) getMutableOptions())
                : new GlideRequestOptions().applyOptions(requestOptions))
                .applyPlaceholderResId(resourceId);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Bitmap obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Drawable obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Deprecated
    public GlideRequestBuilder<TranscodeType> loadUrl(URL obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(byte[] obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(RequestOptions other) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(other);
    }

    public GlideRequestBuilder<TranscodeType> addRequestListener(RequestListener<TranscodeType> other) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(other);
    }

    @SafeVarargs
    public final GlideRequestBuilder<TranscodeType> setThumbnailBuilders(RequestBuilder<TranscodeType> ... other) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(other);
    }

    public GlideRequestBuilder<TranscodeType> setThumbnailBuilder(RequestBuilder<TranscodeType> other) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(other);
    }

    public GlideRequestBuilder<TranscodeType> setErrorBuilder(RequestBuilder<TranscodeType> other) {
        return (GlideRequestBuilder<TranscodeType>) super.error(other);
    }

    public GlideRequestBuilder<TranscodeType> setTransition(TransitionOptions<?, ? super TranscodeType> other) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(other);
    }

    public GlideRequestBuilder<TranscodeType> setListener(RequestListener<TranscodeType> other) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(other);
    }

    /**
     * Uses the same copy-or-reuse pattern as setPlaceholderResId, here adding a center crop.
     */
    public GlideRequestBuilder<TranscodeType> applyCenterCrop() {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions
                ? ((GlideRequestOptions) getMutableOptions())
                : new GlideRequestOptions().applyOptions(requestOptions))
                .applyCenterCrop();
        return this;
    }

    /**
     * Uses the same pattern, setting the image resource shown when the load fails.
     */
    public GlideRequestBuilder<TranscodeType> applyErrorResId(int resourceId) {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions
                ? ((GlideRequestOptions) getMutableOptions())
                : new GlideRequestOptions().applyOptions(requestOptions))
                .applyErrorResId(resourceId);
        return this;
    }

    /**
     * Uses the same pattern, adding a fit center transformation.
     */
    public GlideRequestBuilder<TranscodeType> applyFitCenter() {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions
                ? ((GlideRequestOptions) getMutableOptions())
                : new GlideRequestOptions().applyOptions(requestOptions))
                .applyFitCenter();
        return this;
    }
}
