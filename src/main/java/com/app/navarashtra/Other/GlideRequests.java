/*
 * Narrows Glide's RequestManager so the builders it returns are typed as GlideRequest and its
 * stored options are a GlideOptions. Nearly every method forwards to the base class and casts the
 * result. The casts rely on the base class creating its builders through the overridden as(),
 * which makes as() the one place GlideRequest instances come from. The constructor only forwards
 * its arguments.
 */
package com.app.navarashtra.Other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

   public GlideRequests(
       @NonNull Glide glide,
       @NonNull Lifecycle lifecycle,
       @NonNull RequestManagerTreeNode treeNode,
       @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
   }

   @NonNull
   @CheckResult
   @Override
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    // Base-class helpers such as asBitmap() and load() build their requests through this factory,
    // which is what makes the GlideRequest casts in the other overrides hold.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @NonNull
  @Override
  public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    // The base method applies the options and returns this same manager, so the downcast back to
    // GlideRequests holds and chained calls keep the subclass type.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    // Replaces the defaults instead of merging them; the cast holds for the same reason as in
    // applyDefaultRequestOptions.
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<Bitmap> asBitmap() {
    // The cast is unchecked at compile time and succeeds only because the builder came from the
    // overridden as().
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<Drawable> load(@Nullable String string) {
    // A string model is loaded as a Drawable here; to get another resource type, call asBitmap()
    // or a similar method first.
    return (GlideRequest<Drawable>) super.load(string);
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

   @CheckResult
   @Override
  @Deprecated
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<File> downloadOnly() {
    // Returns a builder whose result is a File rather than a decoded image.
    return (GlideRequest<File>) super.downloadOnly();
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<File> download(@Nullable Object model) {
    return (GlideRequest<File>) super.download(model);
  }

   @NonNull
   @CheckResult
   @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // Options that are already the subclass type are stored as they are. Anything else is copied
    // into a fresh GlideOptions through apply(). For example, a plain RequestOptions with
    // centerCrop becomes a GlideOptions that carries the same centerCrop.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
