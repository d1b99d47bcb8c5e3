package jp.ralravex.smaad.adnetwork.medium.movecutin.view.controls;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.ralravex.smaad.util.touch.DisplayUtils;

/**
 * Shows a page image filling the frame, with small buttons in the top right corner. Clicks go to
 * the listener, which may be null.
 */
public class PageControlView extends FrameLayout {
   public ImageView image;
   public ImageView previousButton;
   public ImageView nextButton;
   PageControlListener listener;

   public PageControlView(Context context, boolean showPreviousButton, boolean nextButtonIsLarge, PageControlListener listener) {
      super(context);
      this.listener = listener;
      this.buildLayout(showPreviousButton, nextButtonIsLarge);
   }

   private void buildLayout(boolean showPreviousButton, boolean nextButtonIsLarge) {
      this.image = new ImageView(this.getContext());
      // -1 is MATCH_PARENT, so the image fills the frame.
      ViewGroup.LayoutParams buttonLayout = new ViewGroup.LayoutParams(-1, -1);
      this.image.setLayoutParams(buttonLayout);
      this.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.addView(this.image);
      // Buttons sit in a row at the top right corner.
      FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(-2, -2, 53);
      LinearLayout horizontalLayout = new LinearLayout(this.getContext());
      horizontalLayout.setLayoutParams(frameLayout);
      // 0 is a horizontal orientation, so the buttons sit side by side.
      horizontalLayout.setOrientation(0);
      horizontalLayout.setGravity(53);
      this.addView(horizontalLayout);
      buttonLayout = new ViewGroup.LayoutParams(DisplayUtils.dpToPx(this.getContext(), 18), DisplayUtils.dpToPx(this.getContext(), 18));
      this.previousButton = new ImageView(this.getContext());
      this.previousButton.setLayoutParams(buttonLayout);
      this.previousButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.previousButton.setOnClickListener(new PreviousButtonListener(this));
      if(!showPreviousButton) {
         // 8 is GONE, so a hidden button takes no space and the next button moves into the corner.
         this.previousButton.setVisibility(8);
      }

      horizontalLayout.addView(this.previousButton);
      int px;
      // A large next button is 36dp, twice the 18dp of the previous button.
      if(nextButtonIsLarge) {
         px = DisplayUtils.dpToPx(this.getContext(), 36);
      } else {
         px = DisplayUtils.dpToPx(this.getContext(), 18);
      }

      buttonLayout = new ViewGroup.LayoutParams(px, px);
      this.nextButton = new ImageView(this.getContext());
      this.nextButton.setLayoutParams(buttonLayout);
      this.nextButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.nextButton.setOnClickListener(new NextButtonListener(this));
      horizontalLayout.addView(this.nextButton);
   }
}
