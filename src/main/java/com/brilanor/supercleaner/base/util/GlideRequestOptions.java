/*
 * Adds a typed layer over Glide's RequestOptions so that an option chain stays GlideRequestOptions
 * from start to end, which lets GlideRequestBuilder and GlideRequestManager keep one options
 * object of this class and reuse it. The methods fall into two halves that call each other:
 * overrides of the library names forward to apply-prefixed methods, and those call super and cast.
 * Callers can use either name, and a chain started with new GlideRequestOptions() returns this
 * class at each step.
 */
package com.brilanor.supercleaner.base.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose option methods return this type. Each overridden
 * option method delegates to the matching typed method, which calls the superclass.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public final GlideRequestOptions clone() {
        // Object.clone keeps the runtime class, so the cast to this final class always holds.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public RequestOptions apply(RequestOptions o) {
        // Merges another options object into this one. GlideRequestBuilder and GlideRequestManager
        // call applyOptions on a fresh instance to copy plain RequestOptions into this class.
        return applyOptions(o);
    }

    @Override
    public RequestOptions autoClone() {
        // With auto clone on, the library changes a copy instead of this object. The cast in
        // applyAutoClone still holds, because copies come from the clone override above.
        return applyAutoClone();
    }

    /**
     * Each typed method returns the superclass result cast to this class. It must call super and
     * not this, because the matching override calls back here and a this call would recurse until
     * the stack overflows. The cast holds because the superclass returns either this object or a
     * clone of it, and both have this class.
     */
    public final GlideRequestOptions applySizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final GlideRequestOptions applyPlaceholderResId(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    public final GlideRequestOptions applyOverrideSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    public final GlideRequestOptions applyFrame(long value) {
        return (GlideRequestOptions) super.frame(value);
    }

    public final GlideRequestOptions applyTheme(Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    public final GlideRequestOptions applyEncodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    public final GlideRequestOptions applyPlaceholderDrawable(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    public final GlideRequestOptions applyPriority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    public final GlideRequestOptions applyFormat(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    public final GlideRequestOptions applySignature(Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    /**
     * Generic over T so that the option and value types are matched at compile time; the raw set
     * override below skips that check.
     */
    public final <T> GlideRequestOptions applyOption(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public final GlideRequestOptions applyTransformation(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    public final GlideRequestOptions applyDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    public final GlideRequestOptions applyDownsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    /**
     * Copies the settings of the given options into this object; the builder and the manager use
     * it to turn plain RequestOptions into this class before adding a setting.
     */
    public final GlideRequestOptions applyOptions(RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    public final GlideRequestOptions applyDecodeClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /**
     * Takes a resource class and a matching transformation, unlike applyOptionalTransform, which
     * is fixed to Bitmap.
     */
    public final <T> GlideRequestOptions applyTransformForClassOptional(Class<T> resourceClass,
                                                                        Transformation<T> transformation) {
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    public final GlideRequestOptions applyUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @SafeVarargs
    public final GlideRequestOptions applyTransforms(Transformation<Bitmap> ... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    public final GlideRequestOptions applyDisallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    public final GlideRequestOptions applyFallbackResId(int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    public final GlideRequestOptions applyFallbackDrawable(Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    public final GlideRequestOptions applyOptionalTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * Takes a resource class, unlike applyTransformation, which accepts only Bitmap
     * transformations.
     */
    public final <T> GlideRequestOptions applyTransformForClass(Class<T> resourceType,
                                                                Transformation<T> transform) {
        return (GlideRequestOptions) super.transform(resourceType, transform);
    }

    public final GlideRequestOptions applyAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    public final GlideRequestOptions applyOptionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    public final GlideRequestOptions applyErrorResId(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    public final GlideRequestOptions applyErrorDrawable(Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    public final GlideRequestOptions applyOnlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    public final GlideRequestOptions applyCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    /**
     * A single size is used for both width and height, while applyOverrideSize takes the two
     * separately.
     */
    public final GlideRequestOptions applyOverrideDimension(int size) {
        return (GlideRequestOptions) super.override(size);
    }

    public final GlideRequestOptions applySkipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    public final GlideRequestOptions applyOptionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    public final GlideRequestOptions applyEncodeQuality(int value) {
        return (GlideRequestOptions) super.encodeQuality(value);
    }

    public final GlideRequestOptions applyFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public final GlideRequestOptions applyTimeout(int timeout) {
        return (GlideRequestOptions) super.timeout(timeout);
    }

    public final GlideRequestOptions applyOptionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    public final GlideRequestOptions applyCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    public final GlideRequestOptions applyOptionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    public final GlideRequestOptions applyCircleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    public final GlideRequestOptions applyDontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    public final GlideRequestOptions applyDontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * Once locked, the library throws on further changes to this object unless auto clone is on;
     * clone gives an unlocked copy.
     */
    public final GlideRequestOptions applyLock() {
        return (GlideRequestOptions) super.lock();
    }

    public final GlideRequestOptions applyAutoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * The overrides of the library names start here. Each declares RequestOptions as its return
     * type, but the object returned is a GlideRequestOptions, so callers that hold RequestOptions
     * can cast it back.
     */
    @Override
    public RequestOptions centerCrop() {
        return applyCenterCrop();
    }

    @Override
    public RequestOptions centerInside() {
        return applyCenterInside();
    }

    @Override
    public RequestOptions circleCrop() {
        return applyCircleCrop();
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        // Raw parameter types such as this Class are passed unchecked into the generic typed
        // methods, so a mismatch is not caught at compile time on this path.
        return applyDecodeClass(resourceClass);
    }

    @Override
    public RequestOptions disallowHardwareConfig() {
        return applyDisallowHardwareConfig();
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return applyDiskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions dontAnimate() {
        return applyDontAnimate();
    }

    @Override
    public RequestOptions dontTransform() {
        return applyDontTransform();
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return applyDownsample(strategy);
    }

    @Override
    public RequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return applyEncodeFormat(format);
    }

    @Override
    public RequestOptions encodeQuality(int value) {
        return applyEncodeQuality(value);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return applyErrorResId(resourceId);
    }

    @Override
    public RequestOptions error(Drawable drawable) {
        return applyErrorDrawable(drawable);
    }

    @Override
    public RequestOptions fallback(int resourceId) {
        return applyFallbackResId(resourceId);
    }

    @Override
    public RequestOptions fallback(Drawable drawable) {
        return applyFallbackDrawable(drawable);
    }

    @Override
    public RequestOptions fitCenter() {
        return applyFitCenter();
    }

    @Override
    public RequestOptions format(DecodeFormat format) {
        return applyFormat(format);
    }

    @Override
    public RequestOptions frame(long value) {
        return applyFrame(value);
    }

    @Override
    public RequestOptions lock() {
        return applyLock();
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        return applyOnlyRetrieveFromCache(flag);
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return applyOptionalCenterCrop();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return applyOptionalCenterInside();
    }

    @Override
    public RequestOptions optionalCircleCrop() {
        return applyOptionalCircleCrop();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return applyOptionalFitCenter();
    }

    @Override
    public RequestOptions optionalTransform(Transformation transformation) {
        // Like decode, both optionalTransform overrides pass raw Transformation values unchecked
        // to the typed methods.
        return applyOptionalTransform(transformation);
    }

    @Override
    public RequestOptions optionalTransform(Class resourceClass, Transformation transformation) {
        return applyTransformForClassOptional(resourceClass, transformation);
    }

    @Override
    public RequestOptions override(int size) {
        // override(int) and override(int, int) map to different typed methods, so a change to one
        // does not affect the other.
        return applyOverrideDimension(size);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return applyOverrideSize(width, height);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return applyPlaceholderResId(resourceId);
    }

    @Override
    public RequestOptions placeholder(Drawable drawable) {
        return applyPlaceholderDrawable(drawable);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return applyPriority(priority);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        // A raw Option and an Object value go unchecked into the generic applyOption, so a value
        // of the wrong type is only found when the option is read.
        return applyOption(option, value);
    }

    @Override
    public RequestOptions signature(Key key) {
        return applySignature(key);
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return applySizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean flag) {
        return applySkipMemoryCache(flag);
    }

    @Override
    public RequestOptions theme(Resources.Theme theme) {
        return applyTheme(theme);
    }

    @Override
    public RequestOptions timeout(int timeout) {
        return applyTimeout(timeout);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return applyTransformation(transformation);
    }

    @Override
    public RequestOptions transform(Class resourceType, Transformation transform) {
        return applyTransformForClass(resourceType, transform);
    }

    @Override
    public RequestOptions transforms(Transformation... transformations) {
        // The raw varargs array is passed as Transformation<Bitmap>[] without a check.
        return applyTransforms(transformations);
    }

    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        return applyAnimationPool(flag);
    }

    @Override
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return applyUnlimitedSourceGeneratorsPool(flag);
    }
}
