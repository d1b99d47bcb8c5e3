/*
 * Builds one slider page: an ad image filling the frame, with a horizontal row at its top right
 * holding an 18dp badge and a close button. No drawables are set here; other code fills the public
 * ImageView fields. Clicks go through BadgeClickListener and CloseButtonListener to the
 * PageControlListener given at construction, and do nothing while it is null. showBadge and
 * largeCloseButton are applied once, when the layout is built.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.ralravex.smaad.util.touch.DisplayUtils;

public class PageControlView extends FrameLayout {
   public ImageView image;
   public ImageView badge;
   public ImageView closeButton;
   /**
    * Package-private so the click listeners in this package can read it.
    */
   PageControlListener listener;

   public PageControlView(Context context, boolean showBadge, boolean largeCloseButton, PageControlListener listener) {
      super(context);
      this.listener = listener;
      this.buildLayout(showBadge, largeCloseButton);
   }

   private void buildLayout(boolean showBadge, boolean largeCloseButton) {
      this.image = new ImageView(this.getContext());
      // The image fills the frame.
      ViewGroup.LayoutParams buttonLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      this.image.setLayoutParams(buttonLayout);
      // FIT_CENTER scales the image to fit inside the frame, keeping its aspect ratio, and centers
      // it.
      this.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.addView(this.image);
      // Buttons sit in a row at the top right corner.
      FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
      LinearLayout horizontalLayout = new LinearLayout(this.getContext());
      horizontalLayout.setLayoutParams(frameLayout);
      // The buttons sit side by side.
      horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
      horizontalLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
      this.addView(horizontalLayout);
      buttonLayout = new ViewGroup.LayoutParams(DisplayUtils.dpToPx(this.getContext(), 18), DisplayUtils.dpToPx(this.getContext(), 18));
      this.badge = new ImageView(this.getContext());
      this.badge.setLayoutParams(buttonLayout);
      this.badge.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.badge.setOnClickListener(new BadgeClickListener(this));
      if(!showBadge) {
         // A gone badge takes no space, so the close button moves into the corner.
         this.badge.setVisibility(View.GONE);
      }

      // The badge is added before the close button, so the close button is the rightmost item in
      // the row.
      horizontalLayout.addView(this.badge);
      int px;
      // A large close button is 36dp, twice the 18dp of the badge.
      if(largeCloseButton) {
         px = DisplayUtils.dpToPx(this.getContext(), 36);
      } else {
         px = DisplayUtils.dpToPx(this.getContext(), 18);
      }

      // A new params object is built for the close button rather than sharing the badge's, so the
      // two sizes stay independent.
      buttonLayout = new ViewGroup.LayoutParams(px, px);
      this.closeButton = new ImageView(this.getContext());
      this.closeButton.setLayoutParams(buttonLayout);
      this.closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.closeButton.setOnClickListener(new CloseButtonListener(this));
      horizontalLayout.addView(this.closeButton);
   }
}
