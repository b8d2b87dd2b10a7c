/*
 * Loads a server's article list page by page and shows each article, with up to nine image URLs,
 * in a pull-to-refresh list. onCreate reads the endpoint, agent id and display settings from the
 * launching Intent and requests page 1. A pull-down resets paging to page 1 and empties mList, and
 * a pull-up requests the next page. Each reply is turned into NineGridTestModel rows appended to
 * mList, which the adapter is given. The pageNum field is shared by the pull handlers and the
 * reply callback, which uses it to drop late replies and to give back failed pages.
 */
package cn.galdatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.galdatix.NineGridTestAdapter;
import cn.galdatix.R;
import cn.galdatix.model.FriendBean;
import cn.galdatix.model.NineGridTestModel;
import cn.dalronix.view.PullToRefreshLayout;
import cn.dalronix.view.PullableListView;
import cn.galdatix.util.CommUtil;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Registered with the refresh layout in onCreate, so its pull-down and pull-up gestures call
 * onRefresh and onLoadMore.
 */
public class RecyclerViewExampleActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {
    private static final String ARG_LIST = "list";
    /**
     * Passed to setBackgroundResource, so it holds a resource id. Its initial 0 is also the
     * default when the Intent lacks the extra.
     */
    int ALLCOlOR;
    private String agentId;
    private Button back;
    private String file_path;
    private FriendBean friendBean;
    private NineGridTestAdapter mAdapter;
    private PullableListView mListView;
    /**
     * Passed to setTextColor as a color value; it also starts at 0 and serves as its own default.
     */
    int title_color;
    private View top;
    private Button tv_title_name;
    private String url;
    private List<NineGridTestModel> mList = new ArrayList<>();
    /**
     * Number of the last page requested, counted from 1. The reply callback compares against it to
     * spot late replies.
     */
    private int pageNum = 1;
    /**
     * Sent unchanged as the pageSize form parameter on every request.
     */
    private String pageSize = "10";
    /**
     * Replaced in onCreate by the "title" extra even when that extra is absent, because
     * getStringExtra then returns null.
     */
    private String title = "营销文案";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view_example);
        this.back = (Button) findViewById(R.id.btn_back);
        this.top = findViewById(R.id.top);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewExampleActivity.this.finish();
            }
        });
        this.tv_title_name = (Button) findViewById(R.id.tv_title);
        PullToRefreshLayout refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        this.mListView = (PullableListView) findViewById(R.id.lv_bbs);
        Intent intent = getIntent();
        this.url = intent.getStringExtra("url");
        this.agentId = intent.getStringExtra("agentId");
        this.file_path = intent.getStringExtra("file_path");
        this.title = intent.getStringExtra("title");
        this.ALLCOlOR = intent.getIntExtra("ALLCOlOR", this.ALLCOlOR);
        this.title_color = intent.getIntExtra("title_color", this.title_color);
        // With no "ALLCOlOR" extra, 0 is passed here, which removes the view's background.
        this.top.setBackgroundResource(this.ALLCOlOR);
        this.tv_title_name.setTextColor(this.title_color);
        this.tv_title_name.setText(this.title);
        // A request needs both "url" and "agentId". If either is empty the error toast is shown.
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.agentId)) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_LONG).show();
        } else {
            // The first load uses the field's starting value, page 1.
            initData(this.pageNum);
        }
    }

    /**
     * The parameter shadows the field. Inside the callback the bare name is the page this request
     * asked for, while the qualified name reads the field as it is when the reply arrives.
     */
    private void initData(final int pageNum) {
        // Without both extras nothing is requested, on pulls either (onCreate showed the error).
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.agentId)) {
            return;
        }
        // Sends a form POST with the three parameters. Results are handled only in the callback
        // below, after this method has returned.
        OkHttpUtils.post().url(this.url).addParams("agentId", this.agentId).addParams("pageNum", String.valueOf(pageNum)).addParams("pageSize", this.pageSize).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (pageNum > 1) {
                    // Resets from the requested page, not by decrementing the field. For example,
                    // if page 3 fails, the field becomes 2 and the next pull-up asks for 3 again.
                    // A failed page 1 changes nothing.
                    RecyclerViewExampleActivity.this.pageNum = pageNum - 1;
                }
                Toast.makeText(RecyclerViewExampleActivity.this, "网络异常", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {
                Log.i("数据", response);
                // A late load-more reply after a refresh restarted paging is dropped.
                if (pageNum > RecyclerViewExampleActivity.this.pageNum) {
                    return;
                }
                Gson gson = new Gson();
                RecyclerViewExampleActivity.this.friendBean = gson.fromJson(response, FriendBean.class);
                // Any code other than "000" shows the server's description and adds no rows.
                if (!RecyclerViewExampleActivity.this.friendBean.getRespCode().equals("000")) {
                    Toast.makeText(RecyclerViewExampleActivity.this, RecyclerViewExampleActivity.this.friendBean.getRespDesc(), Toast.LENGTH_LONG).show();
                    return;
                }
                // A reply with no articles skips all of this and reaches the "暂无数据！" toast at the
                // end, on any page.
                if (RecyclerViewExampleActivity.this.friendBean.getArtiInfo().size() != 0) {
                    if (RecyclerViewExampleActivity.this.friendBean.getRespCode().equals("000")) {
                        for (int i = 0; i < RecyclerViewExampleActivity.this.friendBean.getArtiInfo().size(); i++) {
                            NineGridTestModel model = new NineGridTestModel();
                            // Counts only non-empty URLs, and they are added in slot order without
                            // gaps. For example, if slots 1, 2 and 5 are filled, urlList holds
                            // those three URLs and the count is 3.
                            int urListCount = 0;
                            if (!TextUtils.isEmpty(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl1())) {
                                model.urlList.add(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl1());
                                urListCount++;
                            }
                            if (!TextUtils.isEmpty(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl2())) {
                                urListCount++;
                                model.urlList.add(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl2());
                            }
                            if (!TextUtils.isEmpty(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl3())) {
                                urListCount++;
                                model.urlList.add(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl3());
                            }
                            if (!TextUtils.isEmpty(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl4())) {
                                urListCount++;
                                model.urlList.add(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl4());
                            }
                            if (!TextUtils.isEmpty(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl5())) {
                                urListCount++;
                                model.urlList.add(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl5());
                            }
                            if (!TextUtils.isEmpty(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl6())) {
                                urListCount++;
                                model.urlList.add(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl6());
                            }
                            if (!TextUtils.isEmpty(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl7())) {
                                urListCount++;
                                model.urlList.add(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl7());
                            }
                            if (!TextUtils.isEmpty(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl8())) {
                                urListCount++;
                                model.urlList.add(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl8());
                            }
                            if (!TextUtils.isEmpty(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl9())) {
                                urListCount++;
                                model.urlList.add(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiImgUrl9());
                            }
                            model.setUrListCount(urListCount);
                            model.setUrlContent(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiTitle());
                            model.setArtiCount(RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getArtiCount());
                            String openDate = RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getOpenDate();
                            String openTime = RecyclerViewExampleActivity.this.friendBean.getArtiInfo().get(i).getOpenTime();
                            // month and day from the date, hours and minutes from the time
                            String month = openDate.substring(4, 6);
                            String day = openDate.substring(6, 8);
                            String hourMinute = openTime.substring(0, 4);
                            model.setMonth(month);
                            model.setDay(day);
                            model.setTimes(CommUtil.addColonToTimeStrings(hourMinute));
                            // Every row carries the same file_path taken from the Intent.
                            model.file_path = RecyclerViewExampleActivity.this.file_path;
                            RecyclerViewExampleActivity.this.mList.add(model);
                        }
                    }
                    // The branch follows the page number the server reports, not the one
                    // requested. Page "1" builds a new adapter over mList and attaches it to the
                    // list view.
                    if (RecyclerViewExampleActivity.this.friendBean.getPageNum().equals("1")) {
                        RecyclerViewExampleActivity.this.mAdapter = new NineGridTestAdapter(RecyclerViewExampleActivity.this);
                        RecyclerViewExampleActivity.this.mAdapter.setList(RecyclerViewExampleActivity.this.mList);
                        RecyclerViewExampleActivity.this.mListView.setAdapter(RecyclerViewExampleActivity.this.mAdapter);
                        return;
                    } else if (RecyclerViewExampleActivity.this.friendBean.getArtiInfo().size() == 0) {
                        Toast.makeText(RecyclerViewExampleActivity.this, "没有数据了~", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // For later pages, the new rows are already in mList, so the same list is
                        // handed over again and the adapter is told to redraw.
                        RecyclerViewExampleActivity.this.mAdapter.setList(RecyclerViewExampleActivity.this.mList);
                        RecyclerViewExampleActivity.this.mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // Reached only when the reply's article list is empty.
                Toast.makeText(RecyclerViewExampleActivity.this, "暂无数据！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting before the request makes any still-pending reply for a higher page fail the
        // guard in onResponse.
        this.pageNum = 1;
        initData(this.pageNum);
        // The list is emptied after the request is queued. The page-1 rows are appended to it when
        // the reply is handled.
        this.mList.clear();
        // Ends the refresh animation at once, without waiting for the reply.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The counter is advanced before the request. A failed request gives it back (onError);
        // a page with no rows does not, so the next pull-up then asks for the page after.
        this.pageNum++;
        initData(this.pageNum);
        // Ends the load-more animation at once, whatever the request's outcome.
        pullToRefreshLayout.loadmoreFinish(0);
    }
}
