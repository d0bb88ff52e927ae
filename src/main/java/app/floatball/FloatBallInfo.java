/*
 * Holds the float ball's texts, icon, click intent and display type as one mutable object.
 * FloatBallController packs its fields into a bundle, and FloatBallUiHandler passes it to the
 * view. Fields are public and are also reachable through getters and setters.
 */
package app.floatball;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Describes information about FloatBall.
 *
 */
public class FloatBallInfo {
  /**
   * Setting texts and icons
   */
  public ArrayList<String> titles;
  public ArrayList<String> subtitles;
  public Bitmap iconBitmap;

  /**
   * Intent sent on click
   */
  public PendingIntent clickPendingIntent;

  /**
   * Display type
   */
  public int displayType;

  public PendingIntent getClickPendingIntent() {
    return clickPendingIntent;
  }

  public int getDisplayType() {
    return displayType;
  }

  public Bitmap getIconBitmap() {
    return iconBitmap;
  }

  public ArrayList<String> getSubtitles() {
    return subtitles;
  }

  public ArrayList<String> getTitles() {
    return titles;
  }

  public void setClickPendingIntent(PendingIntent clickPendingIntent) {
    this.clickPendingIntent = clickPendingIntent;
  }

  /**
   * The controller overwrites this before each send: show writes 1 and dismiss writes 4.
   */
  public void setDisplayType(int displayType) {
    this.displayType = displayType;
  }

  public void setIconBitmap(Bitmap iconBitmap) {
    this.iconBitmap = iconBitmap;
  }

  public void setSubtitles(ArrayList<String> subtitles) {
    // The caller's list object is stored as is, so later changes to that list show up in the next
    // bundle.
    this.subtitles = subtitles;
  }

  public void setTitles(ArrayList<String> titles) {
    this.titles = titles;
  }
}
