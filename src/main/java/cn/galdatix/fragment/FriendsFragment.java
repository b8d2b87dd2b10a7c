/*
 * Shows a paged list of posts fetched from a server URL for one agent id, with pull-to-refresh and
 * pull-to-load-more. Each pull sets the shared pageNum field and calls initData, which POSTs
 * agentId, pageNum and pageSize and parses the JSON reply with Gson into a FriendBean. Each post
 * becomes a NineGridTestModel holding its non-empty image URLs, title, count, month, day and time,
 * and is appended to mList, the one list the adapter shows. A reply for page 1 builds a new
 * adapter over mList, and later pages refresh the existing adapter. Refresh resets pageNum to 1
 * and empties mList.
 */
package cn.galdatix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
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

/*朋友圈列表页*/
@SuppressLint("ValidFragment")
public class FriendsFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    private PullableListView mListView;
    private NineGridTestAdapter mAdapter;
    private Button back;
    /**
     * Rows from every loaded page, in arrival order; this list is handed to the adapter and
     * emptied on refresh.
     */
    private List<NineGridTestModel> mList = new ArrayList<NineGridTestModel>();
    /**
     * Page currently requested: starts at 1, goes up on load-more, goes back to 1 on refresh, and
     * goes down again when a load-more request fails.
     */
    private int pageNum = 1;
    /**
     * Sent unchanged as the pageSize request parameter on every call.
     */
    private String pageSize = "10";
    private String url;
    private String agentId;
    private FriendBean friendBean;
    private static final String ARG_LIST = "list";
    private String file_path;
    private TextView tv_title_name;
    private String title = "营销圈";
    /**
     * A color resource id, not a color value: it is resolved through getResources().getColor
     * before use, and so is textColor.
     */
    private int ALLCOlOR;
    private View top;
    private boolean keepBackSpace;
    private int textColor;

    /**
     * All settings arrive here and are kept only in fields, with no arguments Bundle; the title
     * argument always replaces the field's default text.
     */
    public  FriendsFragment(String url, String agentId,String filepath,String title,int color,int textColor,boolean keepBackSpace) {
        this.url = url;
        this.agentId = agentId;
        this.file_path=filepath;
        this.title=title;
        this.ALLCOlOR=color;
        this.keepBackSpace=keepBackSpace;
        this.textColor=textColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // against container.
        View friendsView = inflater.inflate(R.layout.activity_recycler_view_example, null);
        initView(friendsView);
        // The first page is requested on the first view creation only. A view created again (e.g.
        // back from the back stack) gets the adapter that already holds the loaded pages.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        } else {
            initData(pageNum);
        }
        return friendsView;
    }




    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

        // The request in initData is asynchronous, so mList is cleared right after sending and
        // before the page-1 reply is appended; refreshFinish(0) runs at once, not when the reply
        // arrives.
        pageNum = 1;
        initData(pageNum);
        mList.clear();
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // pageNum advances before the request; a failed request gives it back (onError), so the
        // next pull asks for the failed page again.
        pageNum++;
        initData(pageNum);
        // The footer closes immediately; the new rows appear later, when onResponse runs.
        pullToRefreshLayout.loadmoreFinish(0);


    }


    /**
     * Styles the header, registers this fragment as the refresh listener and finds the list view;
     * it runs before initData, whose reply writes into mListView.
     */
    private void initView(View view) {

      back= (Button) view.findViewById(R.id.btn_back);
        top=view.findViewById(R.id.top);
        // ALLCOlOR must be a valid color resource id, or getColor throws
        // Resources.NotFoundException.
        top.setBackgroundColor(getActivity().getResources().getColor(ALLCOlOR));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The back button is always hidden. With keepBackSpace false it is also removed from layout
        // space, and with keepBackSpace true it still takes up room while invisible.
        back.setVisibility(View.INVISIBLE);
        if(!keepBackSpace){

          back.setVisibility(View.GONE);

        }
        tv_title_name= (TextView) view.findViewById(R.id.tv_title);
        tv_title_name.setText(title);
        tv_title_name.setTextColor(getActivity().getResources().getColor(textColor));



        ((PullToRefreshLayout) view.findViewById(R.id.refresh_view))
                .setOnRefreshListener(this);
        mListView = (PullableListView)view. findViewById(R.id.lv_bbs);

        // Only a toast is shown here. initData sends nothing unless both values are present.
        if (TextUtils.isEmpty(url)||TextUtils.isEmpty(agentId)) {
            Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Sends one POST for the given page. The callbacks capture this parameter and compare it with
     * the field to tell when paging has moved on. No request is sent if url or agentId is empty.
     */
    private void initData(final int pageNum) {

        if (TextUtils.isEmpty(url)||TextUtils.isEmpty(agentId)) {
            return;
        }

        OkHttpUtils
                .post()
                .url(url)
                .addParams("agentId",agentId)
                .addParams("pageNum",String.valueOf(pageNum))
                .addParams("pageSize",pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed load-more gives its page back, so the next pull asks for it again.
                        if (pageNum > 1) {
                            FriendsFragment.this.pageNum = pageNum - 1;
                        }
                        // The screen may be gone already.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onResponse(String s) {

                        // Dropped when the screen is gone, or when it is a late load-more reply
                        // after a refresh restarted paging.
                        if (getActivity() == null || pageNum > FriendsFragment.this.pageNum) {
                            return;
                        }
                        Gson gson=new Gson();
                        friendBean = gson.fromJson(s, FriendBean.class);
                        // Any respCode other than "000" shows the server's description and adds no
                        // rows.
                        if(!friendBean.getRespCode().equals("000")){
                            Toast.makeText(getActivity(),friendBean.getRespDesc(),Toast.LENGTH_LONG).show();
                        }else if(friendBean.getArtiInfo().size()==0){

                            // An empty artiInfo on any page only shows this toast, so an advanced
                            // pageNum stays advanced.
                            Toast.makeText(getActivity(),"暂无数据！",Toast.LENGTH_LONG).show();

                        } else {
                            if (friendBean.getRespCode().equals("000")) {

                                // Builds one grid row per post. Image slots 1 to 9 are checked in
                                // order and each non-empty URL is appended, so count equals
                                // urlList's size; for example, only slots 1 and 3 filled gives
                                // [url1, url3] and count 2.
                                for (int i = 0; i < friendBean.getArtiInfo().size(); i++) {

                                    NineGridTestModel ngm = new NineGridTestModel();
                                    int count=0;
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl1())) {
                                        ngm.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl1());
                                        count++;
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl2())) {
                                        count++;
                                        ngm.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl2());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl3())) {
                                        count++;
                                        ngm.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl3());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl4())) {
                                        count++;
                                        ngm.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl4());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl5())) {
                                        count++;
                                        ngm.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl5());

                                    }

                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl6())) {
                                        count++;
                                        ngm.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl6());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl7())) {
                                        count++;
                                        ngm.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl7());

                                    }

                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl8())) {
                                        count++;
                                        ngm.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl8());

                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl9())) {
                                        count++;
                                        ngm.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl9());

                                    }


                                    ngm.setUrListCount(count);
                                    ngm.setUrlContent(friendBean.getArtiInfo().get(i).getArtiTitle());
                                    ngm.setArtiCount(friendBean.getArtiInfo().get(i).getArtiCount());
                                    // openDate needs at least 8 characters and openTime at least
                                    // 4; a shorter or null value makes substring throw.
                                    String sDate = friendBean.getArtiInfo().get(i).getOpenDate();
                                    String stime= friendBean.getArtiInfo().get(i).getOpenTime();
                                    // yyyyMMdd -> month, day; HHmmss -> HHmm
                                    String month=sDate.substring(4, 6);
                                    String day=sDate.substring(6, 8);
                                    String hourMinute=stime.substring(0,4);
                                    ngm.setMonth(month);
                                    ngm.setDay(day);
                                    ngm.setTimes(CommUtil.addColonToTimeStrings(hourMinute));
                                    // Every row gets the same file_path that was given to the
                                    // constructor.
                                    ngm.file_path=file_path;
                                    mList.add(ngm);
                                }
                            }
                            try {
                                // Chosen by the pageNum echoed in the reply, not by the requested
                                // page: "1" puts a new adapter over mList, and any other value
                                // sets mList again on the existing adapter.
                                if (friendBean.getPageNum().equals("1")) {

                                    mAdapter = new NineGridTestAdapter(getActivity());
                                    mAdapter.setList(mList);
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    if(friendBean.getArtiInfo().size()==0){

                                        Toast.makeText(getActivity(),"没有数据了~",Toast.LENGTH_LONG).show();

                                    }else {
                                        // mAdapter here is the one set by an earlier page-1 reply.
                                        mAdapter.setList(mList);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                }

                            }catch (Exception e){
                                // Failures in the adapter step are only printed; rows already
                                // added to mList stay in it.
                                e.printStackTrace();
                            }

                        }

                    }


                });

    }
}
