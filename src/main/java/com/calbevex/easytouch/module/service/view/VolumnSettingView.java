/*
 * Provides a floating panel with one seek bar each for ringer, media, alarm and voice-call volume.
 * Each bar's maximum is its stream's maximum volume, so a bar position is the volume index itself.
 * refreshVolumes copies the current volumes into the bars. onProgressChangedFinish writes the
 * released value to the matching stream, with special handling of ringer mode on one device model.
 * Drag starts and progress changes dispatch event 16.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.view.common.BubbleSeekBar;
import com.calbevex.easytouch.module.common.view.common.SeekBarConfig;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

public class VolumnSettingView extends BasePanelView implements BubbleSeekBar.OnProgressChangedListener {

  @BindView(R.id.tv_volumn_ringer)
  TextView ringerDescView;
  @BindView(R.id.tv_volumn_media)
  TextView mediaDescView;
  @BindView(R.id.tv_volumn_alarm)
  TextView alarmDescView;
  @BindView(R.id.tv_volumn_voice_call)
  TextView callDescView;
  @BindView(R.id.sb_volumn_ringer)
  BubbleSeekBar ringerSeekBar;
  @BindView(R.id.sb_volumn_media)
  BubbleSeekBar mediaSeekBar;
  @BindView(R.id.sb_volumn_alarm)
  BubbleSeekBar alarmSeekBar;
  @BindView(R.id.sb_volumn_voice_call)
  BubbleSeekBar callSeekBar;
  private final AudioManager audioManager;

  @BindView(R.id.back_img)
  ImageView backImg;

  public VolumnSettingView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // The audio manager has to exist before the seek bars are configured, because their maximums
    // come from it.
    this.audioManager = (AudioManager) context
	.getSystemService(Context.AUDIO_SERVICE);
    LayoutInflater.from(this.context).inflate(R.layout.volumn_layout, this);
    ButterKnife.bind(this, this);
    SeekBarConfig config;
    config = this.ringerSeekBar.getConfigBuilder().edit();
    // Stream 2 is AudioManager.STREAM_RING.
    config.max = this.audioManager.getStreamMaxVolume(2);
    config.rtl = true;
    config.applyTo();
    config = this.mediaSeekBar.getConfigBuilder().edit();
    config.max = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    config.rtl = true;
    config.applyTo();
    config = this.alarmSeekBar.getConfigBuilder().edit();
    config.max = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    config.rtl = true;
    config.applyTo();
    config = this.callSeekBar.getConfigBuilder().edit();
    config.max = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    config.rtl = true;
    config.applyTo();
    // Bars are filled before listeners are added, so this initial load runs no callbacks of this
    // view.
    this.refreshVolumes();
    this.ringerSeekBar.setOnProgressChangedListener(this);
    this.mediaSeekBar.setOnProgressChangedListener(this);
    this.alarmSeekBar.setOnProgressChangedListener(this);
    this.callSeekBar.setOnProgressChangedListener(this);
    this.backImg.setOnClickListener(new VolumeClickListener(this));
    this.setClickable(true);
    this.setOnTouchListener(VolumeTouchListener.INSTANCE);
  }

  static final boolean alwaysTrue() {
    return true;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.context.getPackageName();
    // Applies the themed text colour, with the app colour as the fallback, and loads the themed
    // back icon.
    ThemeLoader2.getInstance(this.context)
	.getValue("color_icon_text", new VolumeTextColorListener(this),
	    ContextCompat.getColor(this.context, R.color.color_show_text));
    ThemeRequest resource = ThemeLoader2.getInstance(this.context)
	.forResource(ActionHelper.ActionType.ACTION_BACK_TO_MAIN_PANEL.iconName);
    resource.autoSize = true;
    resource.into(this.backImg);
  }

  public final void refreshVolumes() {
    this.ringerSeekBar.setProgress(this.audioManager.getStreamVolume(2));
    this.mediaSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    this.alarmSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
    this.callSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
  }

  @Override
  public final void onProgressChanged(BubbleSeekBar bubbleseekbar, int i, float f) {
    EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(true), Boolean.valueOf(true));
  }

  @Override
  public final void onStartTracking(int i, float f) {
    EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(true), Boolean.valueOf(true));
  }

  @Override
  public final void onProgressChangedFinish(BubbleSeekBar bubbleseekbar, int i, float f) {
    // The ring volume before this change, used to detect moves between zero and non-zero on the
    // special model.
    int j = audioManager.getStreamVolume(2);
    int l = 3;
    // Maps the released bar to a stream. Media falls through to the default, STREAM_MUSIC (3).
    switch (bubbleseekbar.getId()) {
      case R.id.sb_volumn_alarm:
	// On this model the alarm slider drives the ring stream and ringer mode
	if ("OPPO R9tm".equals(Build.MODEL)) {
	  if (i == 0 && j > 0) {
	    this.audioManager.setRingerMode(0);
	  }

	  if (j == 0 && i > 0) {
	    this.audioManager.setRingerMode(2);
	  }
	  l = 2;
	} else {
	  l = AudioManager.STREAM_ALARM;
	}
	break;
      case R.id.sb_volumn_ringer:
	// On that model, dropping from a non-zero ring volume to 0 switches to silent ringer mode (0),
	// and raising from 0 switches to normal mode (2). For example, releasing at 0 while the ring
	// volume is 5 sets silent mode first.
	if ("OPPO R9tm".equals(Build.MODEL)) {
	  if (i == 0 && j > 0) {
	    this.audioManager.setRingerMode(0);
	  }

	  if (j == 0 && i > 0) {
	    this.audioManager.setRingerMode(2);
	  }
	}
	// The ringer bar always drives the ring stream, on any model.
	l = 2;
	break;
      case R.id.sb_volumn_voice_call:
	l = AudioManager.STREAM_VOICE_CALL;
	break;
      default:
	l = 3;
    }

    // Skips the write when the stream already has this volume.
    if (i != this.audioManager.getStreamVolume(l)) {
      try {
	// Flag 1 is FLAG_SHOW_UI, so the system volume indicator appears.
	this.audioManager.setStreamVolume(l, i, 1);
      } catch (Exception e) {
	e.toString();

	try {
	  // If the first write throws, it is retried with no flags; a second failure is dropped.
	  this.audioManager.setStreamVolume(l, i, 0);
	} catch (Exception e1) {
	  e.toString();
	}
      }
    }
  }
}
