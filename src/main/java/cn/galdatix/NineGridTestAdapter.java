/*
 * Binds NineGridTestModel items to rows that show month, day, time and text fields plus a grid
 * with one square image cell per counted URL. Each cell starts a background thread. The thread
 * reuses a file in the cache folder named by model.file_path, keyed by the URL's hash, or else
 * downloads the image into a temporary file and renames it into place. The decoded bitmap is set
 * on the view through a Handler. setList must be called before the adapter is used, because
 * getCount reads the list.
 */
package cn.galdatix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdatix.model.NineGridTestModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** 文案列表：日期、时间、标题、次数和最多九张图片 */
public class NineGridTestAdapter extends BaseAdapter {
    private Context context;
    private List<NineGridTestModel> list;
    /**
     * Created on the thread that builds the adapter, which must have a Looper; bitmaps are posted
     * back to that thread.
     */
    private Handler handler = new Handler();

    public NineGridTestAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<NineGridTestModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when setList supplies a different
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; every text and the whole grid are reset below, so earlier content
        // does not linger.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_nine_grid, parent, false);
        }
        NineGridTestModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_month)).setText(model.getMonth() + "月");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(model.getDay());
        ((TextView) convertView.findViewById(R.id.tv_times)).setText(model.getTimes());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(model.getUrlContent());
        ((TextView) convertView.findViewById(R.id.tv_artiCount)).setText(model.getArtiCount());
        GridLayout grid = (GridLayout) convertView.findViewById(R.id.layout_nine_grid);
        grid.removeAllViews();
        // Hidden when there are no images, so an empty grid takes up no space.
        grid.setVisibility(model.getUrListCount() == 0 ? View.GONE : View.VISIBLE);
        // Each cell is a quarter of the screen width, e.g. 270 px on a 1080 px wide screen, with 4
        // px margins on every side.
        int size = context.getResources().getDisplayMetrics().widthPixels / 4;
        // The loop is bounded by getUrListCount rather than urlList.size(), so urlList must hold
        // at least that many entries.
        for (int i = 0; i < model.getUrListCount(); i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(4, 4, 4, 4);
            grid.addView(iv, lp);
            // All images of one item share the folder named by file_path inside the app's cache
            // directory.
            loadImage(iv, model.urlList.get(i), new File(context.getCacheDir(), model.file_path));
        }
        return convertView;
    }

    // 后台取图：先读 file_path 目录下的缓存，没有再下载并存入
    private void loadImage(final ImageView iv, final String url, final File dir) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The cache file name is the URL's hashCode in hex, e.g. a hash of 255 gives
                    // "ff".
                    File file = new File(dir, Integer.toHexString(url.hashCode()));
                    if (!file.exists()) {
                        dir.mkdirs();
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        // The download goes to a temp file in the same folder and is renamed
                        // afterwards, so a partly written image is never found under the final
                        // name.
                        File tmp = File.createTempFile("img", null, dir);
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(tmp);
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0;) {
                            out.write(buf, 0, n);
                        }
                        out.close();
                        in.close();
                        conn.disconnect();
                        tmp.renameTo(file);
                    }
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    // Views may only be changed on the main thread, so the bitmap is handed over
                    // through handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Network or file errors only leave the cell without an image.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
