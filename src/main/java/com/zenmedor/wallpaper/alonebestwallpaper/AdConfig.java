/*
 * Plain data holder that Gson fills from the JSON string kept under "self" in the "skillstissues"
 * preferences. Keys absent from that JSON leave fields at zero or null. WallpaperActivity reads
 * only kiev11, kiev12 and kiev13, passing them to AdManager.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

// Field names match the keys of the JSON stored under "self".
public class AdConfig {
  public long attendees;
  public String ebusiness;
  public String kiev11;
  public String kiev12;
  public String kiev13;
  public String kiev14;
  public String kiev15;
  public String kiev16;
  public String kiev21;
  public String kiev22;
  public String kiev23;
  public String kiev24;
  public String kiev25;
  public String kiev26;
  public String kiev31;
  public String kiev32;
  public String kiev33;
  public String kiev34;
  public String kiev35;
  public String kiev36;
  public long logical;
  public long midtown;
  public long razr;
  public long targeted;
  public String tirthankara;
  public String whoever;
  public String yours;
}
