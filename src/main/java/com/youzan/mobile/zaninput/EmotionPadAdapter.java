/*
 * Backs one grid page of emotion icons, where each position is an index into the current list. In
 * delete-button mode the grid has a fixed number of cells: the last cell is the delete key and any
 * cells the list does not reach are blank. getItem and getView apply the same position rules, so a
 * cell's picture and its item follow one layout. setEmotions swaps the list and makes the grid ask
 * again for counts and views.
 */
package com.youzan.mobile.zaninput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

class EmotionPadAdapter extends BaseAdapter {

  /**
   * Total cell count used only when hasDeleteButton is true; otherwise the list size sets the
   * count.
   */
  private int count;
  private boolean hasDeleteButton;
  private List<Emotion> emotions;
  private LayoutInflater inflater;

  public EmotionPadAdapter(List<Emotion> emotions, int count, boolean hasDeleteButton) {
    this.count = count;
    this.emotions = emotions;
    this.hasDeleteButton = hasDeleteButton;
  }

  public void setEmotions(List<Emotion> emotions) {
    this.emotions = emotions;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Example: count 21 with 15 emotions gives 21 cells, with 0 to 14 holding emotions, 15 to 19
    // blank and 20 the delete key. Without the button, 15 emotions give exactly 15 cells and no
    // blanks.
    return hasDeleteButton ? count : emotions.size();
  }

  @Override
  public Object getItem(int position) {
    // return delete icon
    if (hasDeleteButton && (position == getCount() - 1)) {
      return Emotion.DELETE;
    }

    // return null for blank item
    if (position >= emotions.size()) {
      return null;
    }

    // return emotion
    return emotions.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Context ctx = parent.getContext();

    if (inflater == null) {
      inflater = LayoutInflater.from(ctx);
    }

    View v;
    if (convertView == null) {
      ImageView iv = new ImageView(ctx);
      v = iv;

      ViewGroup.LayoutParams lp;
      int emotionSize = ctx.getResources().getDimensionPixelSize(R.dimen.emotion_size);
      lp = new AbsListView.LayoutParams(emotionSize, emotionSize);
      iv.setLayoutParams(lp);

      iv.setScaleType(ImageView.ScaleType.FIT_XY);
    } else {
      v = convertView;
    }

    ImageView iv = (ImageView) v;

    // fill emotion icon
    if (position >= emotions.size()) {
      // fill delete icon on the last cell, blank otherwise
      if (position == getCount() - 1) {
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageResource(R.drawable.zaninput_del);
      } else {
        // Resource 0 clears the image, so a recycled view does not keep the icon of the cell it
        // last showed.
        iv.setImageResource(0);
      }

    } else {
      Emotion emotion = emotions.get(position);
      iv.setImageResource(emotion.getIcon());
    }

    return v;
  }
}
