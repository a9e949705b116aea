/*
 * Extends Glide's RequestManager so that every builder it creates is a GlideRequestBuilder and its
 * stored default options are GlideRequestOptions. The as override is the single place this class
 * creates builders. The typed asBitmapRequest, asGifRequest, load and download methods cast what
 * the superclass returns, and this works only while the superclass builds through as. The library
 * method names are overridden to forward to typed twins that call super, so code that holds a
 * plain RequestManager still gets the typed objects.
 */
package com.brilanor.supercleaner.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide,
                               Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode,
                               Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Copies any other options into a new GlideRequestOptions, so the stored defaults always
        // have the typed class; options already of that class pass through unchanged.
        if (!(toSet instanceof GlideRequestOptions)) {
            toSet = new GlideRequestOptions().applyOptions(toSet);
        }
        super.setRequestOptions(toSet);
    }

    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        return asResourceType(resourceClass);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asResourceType(
            Class<ResourceType> resourceClass) {
        // Each call makes a new builder bound to this manager; glide and context are fields
        // inherited from RequestManager.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        return asBitmapRequest();
    }

    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return asDrawableRequest();
    }

    @Override
    public RequestBuilder<GifDrawable> asGif() {
        return asGifRequest();
    }

    @Override
    public RequestBuilder<File> asFile() {
        return asFileRequest();
    }

    /** @see RequestManager#download(Object) */
    @Override
    public RequestBuilder<File> download(Object model) {
        return downloadRequest(model);
    }

    @Override
    public RequestBuilder<File> downloadOnly() {
        return downloadOnlyRequest();
    }

    @Override
    public RequestManager applyDefaultRequestOptions(
            RequestOptions requestOptions) {
        return applyDefaultOptions(requestOptions);
    }

    @Override
    public RequestManager setDefaultRequestOptions(
            RequestOptions requestOptions) {
        return setDefaultOptions(requestOptions);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Bitmap obj) {
        // The load casts assume the superclass builds a drawable request through as, which here
        // yields a GlideRequestBuilder<Drawable>.
        return (GlideRequestBuilder<Drawable>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Drawable obj) {
        return (GlideRequestBuilder<Drawable>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri obj) {
        return (GlideRequestBuilder<Drawable>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File obj) {
        return (GlideRequestBuilder<Drawable>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer obj) {
        return (GlideRequestBuilder<Drawable>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object obj) {
        return (GlideRequestBuilder<Drawable>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String obj) {
        return (GlideRequestBuilder<Drawable>) super.load(obj);
    }

    @Deprecated
    @Override
    public RequestBuilder<Drawable> load(URL url) {
        return loadUrl(url);
    }

    @Deprecated
    public GlideRequestBuilder<Drawable> loadUrl(URL obj) {
        return (GlideRequestBuilder<Drawable>) super.load(obj);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(byte[] obj) {
        return (GlideRequestBuilder<Drawable>) super.load(obj);
    }

    public GlideRequestBuilder<File> asFileRequest() {
        // The file, gif, drawable and bitmap casts rely on the superclass creating these builders
        // through the as override above.
        return (GlideRequestBuilder<File>) super.asFile();
    }

    public GlideRequestBuilder<GifDrawable> asGifRequest() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    public GlideRequestBuilder<Drawable> asDrawableRequest() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    public GlideRequestBuilder<Bitmap> asBitmapRequest() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    public GlideRequestBuilder<File> downloadRequest(Object obj) {
        // download and downloadOnly are cast in the same way, so they also depend on the
        // superclass building through as.
        return (GlideRequestBuilder<File>) super.download(obj);
    }

    public GlideRequestBuilder<File> downloadOnlyRequest() {
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    public GlideRequestManager applyDefaultOptions(RequestOptions other) {
        // Both default-options casts assume the superclass returns this manager.
        return (GlideRequestManager) super.applyDefaultRequestOptions(other);
    }

    public GlideRequestManager setDefaultOptions(RequestOptions other) {
        return (GlideRequestManager) super.setDefaultRequestOptions(other);
    }
}
