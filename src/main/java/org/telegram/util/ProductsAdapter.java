/*
 * ArrayAdapter that draws each ProductHolder into a products_item row. Each row shows a title and
 * description in bundled fonts, a remote image and icon loaded through the image loader, and an
 * optional button. Tapping a row opens the item's package link through AdClickHelper, and reports
 * the click when hasClick is set. The constructor sets up the shared ImageLoader and the display
 * options before any row is drawn.
 */
package org.telegram.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import ir.bellenor.utils.AdClickHelper;
import ir.smartgroup.videogram.R;

public class ProductsAdapter extends ArrayAdapter<ProductHolder> {

	public ProductsAdapter(Context context) {
		// Resource id 0 because getView inflates products_item itself instead of using
		// ArrayAdapter's default view.
		super(context, 0);
		initImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.products_item, parent, false);
		}
		// Get the data item for this position
		final ProductHolder item = getItem(position);

		// Lookup view for data population
		TextView tvGroup = (TextView) convertView.findViewById(R.id.tvGroup);
		// Populate the data into the template view using the data object
		tvGroup.setText(item.packageTitle);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tvContent);
		tvDesc.setText(item.packageDesc);
		// Both typefaces are loaded from assets again on every bind.
		tvGroup.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DroidNaskh-Bold.ttf"));
		tvDesc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DroidNaskh-Regular.ttf"));

		ImageView img = (ImageView) convertView.findViewById(R.id.imageView1);
		ImageView icon = (ImageView) convertView.findViewById(R.id.imageView2);
		// An item titled exactly "VideoGram" uses bundled drawables instead of its remote URLs.
		if (!item.packageTitle.equals("VideoGram")) {
			ImageLoader.getInstance().displayImage(item.imgUrl, img, options, null);
			ImageLoader.getInstance().displayImage(item.iconUrl, icon, options, null);
		}else{
			img.setImageResource(R.drawable.noch);
			icon.setImageResource(R.drawable.ic_launcher);
		}
		TextView btn = (TextView) convertView.findViewById(R.id.btnTitle);
		// btnTitle must not be null; a blank title hides the button, any other shows it.
		if (item.btnTitle.trim().equals("")) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setVisibility(View.VISIBLE);
			btn.setText(item.btnTitle.trim());
		}
		// The listener is set again on every bind, so a recycled row opens the item it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				AdClickHelper.openLink(getContext(), item.packageName, false);
				if (item.hasClick) {
					AdClickHelper.reportClick(getContext(), item.packageName, "mySug", "hsa");
				}
			}
		});

		// Return the completed view to render on screen
		return convertView;
	}

	/**
	 * Set by initImageLoader and shared by every getView call.
	 */
	DisplayImageOptions options;

	public void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Loader threads run at NORM_PRIORITY - 2, which is 3, below normal UI work.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// LIFO loads the most recently requested images first, such as rows that just scrolled
		// into view.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
		// Images are cached in memory and on disk, follow EXIF orientation, and are drawn with
		// corners rounded to a radius of 10 pixels.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();

	}
}
