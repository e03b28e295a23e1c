/*
 * Lists the products a user can exchange, in a pull-to-refresh list that is filled page by page
 * from the server. initData, called from onCreateView, creates the loading dialog and ApiClient,
 * and fetches page 0 only when setNeedLoad(true) was called. onRefresh restarts at page 0, and
 * onRefreshFinished asks for the next page. Every reply arrives in onResult and goes to
 * parseProducts, which rebuilds or extends the products list that the adapter shows. setCategoryId
 * and onActivityResult change the category, and onHiddenChanged reloads when such a change is
 * pending or nothing has been shown yet.
 */
package com.alvetix.qingtian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.MixedItemAdapter;
import com.alvetix.qingtian.activity.GoodsDetailActivity;
import com.alvetix.qingtian.fragment2.FragmentCallback;
import com.alvetix.qingtian.model.ProductCategory;
import com.alvetix.qingtian.model.ProductDetail;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.view.PullListView;
import com.alvetix.qingtian.view.PullRefreshCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可兑换商品
 */
public class ConvProductFrag extends Fragment implements AdapterView.OnItemClickListener, ResultCallback,
        PullRefreshCallback {
    private final String TAG = getClass().getSimpleName();
    /**
     * Set by the one-argument constructor; otherwise onAttach takes it from the host activity.
     */
    FragmentCallback callback;
    /**
     * pageSize and pageCount are both sent to queryProductList; pageCount is also the threshold in
     * parseProducts below which page 0 counts as the whole list.
     */
    private final int pageSize = 15;
    private ApiClient apiClient;
    private final String type = "1";
    /**
     * Default category, also restored in onActivityResult when the returned category id cannot be
     * parsed.
     */
    private int categoryId = 14;
    private int pageCount = 20;
    private PullListView listView;
    private MixedItemAdapter adapter;
    /**
     * The adapter built in refreshAdapter holds this same list, so parseProducts changes it in
     * place and then only has to notify.
     */
    private List<ProductDetail> products;
    /**
     * Set when a page returns no rows; onRefreshFinished then stops instead of requesting another
     * page.
     */
    private boolean noMoreData = false;
    /**
     * Zero-based page index; 0 means the next reply replaces the list and may add the group
     * headers.
     */
    private int page = 0;
    private LoadingDialog loadingDialog;
    /**
     * True after the category changes and until onRefresh runs; onHiddenChanged reads it.
     */
    private boolean needReload = false;
    private boolean needLoad = false;

    private void initListView(final View rootView) {
        listView = (PullListView) rootView.findViewById(R.id.activity_sub_productlist_listview);
        // This fragment handles both pull callbacks: onRefresh reloads page 0 and
        // onRefreshFinished fetches the next page.
        listView.setOnListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    public ConvProductFrag(FragmentCallback cb) {
        callback = cb;
    }

    public ConvProductFrag() {
    }

    private void initData() {
        // onRefresh and onRefreshFinished use the dialog and client made here, so they must not
        // run before onCreateView.
        loadingDialog = new LoadingDialog(getActivity());
        apiClient = new ApiClient();
        apiClient.setResultCallback(this);
        // 仅在设置了需要加载时才请求数据
        if (needLoad) {
            apiClient.queryProductList(this.getActivity(), categoryId + "", type,
                    page + "", pageCount + "", pageSize);
        }
    }

    private void refreshAdapter() {
        // The adapter is built once around the products list; later calls only notify it of
        // changes.
        if (adapter == null) {
            adapter = new MixedItemAdapter(this.getActivity(), products);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 弹出重新登录的对话框
     */
    private void showReloginDialog() {
        // The cancel and confirm buttons each hand this fragment to their own listener class.
        new DialogBuilder(getActivity())
                .setTitle(getString(R.string.relogin))
                .setNegativeButton("取消",
                        new ConvProductStoreListener(ConvProductFrag.this))
                .setPositiveButton("确定",
                        new ConvProductLoginListener(ConvProductFrag.this)).create().show();
    }

    @Override
    public void onRefresh() {
        // Clearing needReload means a later onHiddenChanged does not fetch again unless the
        // category changes once more.
        needReload = false;
        noMoreData = false;
        page = 0;
        // Re-enabled because parseProducts turns load-more off when page 0 comes back short.
        listView.setPullLoadEnable(true);
        loadingDialog.showLoading();
        apiClient.queryProductList(this.getActivity(), categoryId + "", type,
                page + "", pageCount + "", pageSize);
    }

    public void setCategoryId(int catId) {
        categoryId = catId;
        // Nothing is fetched here; the new category loads on the next onRefresh, for example when
        // the fragment is shown again.
        needReload = true;
    }

    @Override
    public void onResult(int code, int requestCode, String result, Object payload) {
        // A reply after the screen has gone (a failed request ends only after its timeouts) has no
        // activity to show on.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        // A null result is reported as a network failure; nothing is parsed and the list stays as
        // it was.
        if (result == null) {
            Toast.makeText(getActivity(), "网络不给力，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            parseProducts(requestCode, result);
        }
    }

    public void parseProducts(int statusCode, String content) {

        // A missing key makes the org.json getters throw JSONException, which ends in the toast
        // below before products is changed.
        try {

            JSONObject json = new JSONObject(content);
            String status = json.getString("status");

            // Only status "1" carries products; "-1" leads to a new login, and any other status is
            // ignored.
            if (status != null && status.equals("1")) {
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    List<ProductDetail> tempList = new ArrayList<ProductDetail>();
                    JSONArray ja = data.getJSONArray("ja");
                    if (ja != null) {
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject product = ja.getJSONObject(i);
                            ProductDetail detail = new ProductDetail();
                            detail.setProductId(product.getString("productId") + "");
                            detail.setProductImage(product.getString("productImage") + "");
                            detail.setProductBrand(product.getString("productBrand") + "");
                            detail.setProductName(product.getString("productName") + "");
                            detail.setProductPoint(product.getString("productPoint") + "");
                            tempList.add(detail);
                        }
                    }
                    // Worked case: page 0 returning 3 items becomes the header plus 3 items, 4
                    // rows; later pages get no header.
                    if (tempList.size() > 0 && page == 0) {
                        ProductDetail detail = new ProductDetail();
                        detail.setGroupId(1);
                        detail.setGroupTitle("已可兑换的商品");
                        tempList.add(0, detail);
                    }
                    // The header is not counted: 19 items fall below 20, so "pa" is appended and
                    // load-more is turned off; 20 items skip "pa" and keep load-more on.
                    if (tempList.size() - 1 < pageCount && page == 0) {
                        listView.setPullLoadEnable(false);// 没有更多数据了
                        // The "pa" products are read only on a short first page and are appended
                        // after their own header, so they follow the exchangeable ones.
                        JSONArray paArr = data.getJSONArray("pa");
                        if (paArr != null) {
                            if (paArr.length() > 0) {
                                ProductDetail detailTag = new ProductDetail();
                                detailTag.setGroupId(1);
                                detailTag.setGroupTitle("马上就可以兑换的商品，继续加\"气\"哦~");
                                tempList.add(detailTag);
                            }
                            for (int i = 0; i < paArr.length(); i++) {
                                JSONObject product = paArr.getJSONObject(i);
                                ProductDetail detail = new ProductDetail();
                                detail.setProductId(product.getString("productId") + "");
                                detail.setProductImage(product.getString("productImage") + "");
                                detail.setProductBrand(product.getString("productBrand") + "");
                                detail.setProductName(product.getString("productName") + "");
                                detail.setProductPoint(product.getString("productPoint") + "");
                                tempList.add(detail);
                            }
                        }
                    }
                    // Page 0 replaces the list and later pages append to it. Page 0 with no "ja"
                    // items can still be non-empty through the "pa" block; only when nothing at
                    // all was collected is the end marked and the list left unchanged.
                    if (tempList.size() > 0) {
                        if (page == 0) {
                            if (products == null) {
                                products = new ArrayList<ProductDetail>();
                            }
                            products.clear();
                        }
                        products.addAll(tempList);
                    } else {
                        noMoreData = true;
                        Toast.makeText(getActivity(), "已经是最后一页了",Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every status-1 reply, so the adapter exists after the first one even if
                // it added nothing.
                refreshAdapter();
            } else if ("-1".equals(status)) {
                // The stored token is cleared before the relogin dialog is offered.
                AccountPrefs.clearToken(getActivity());
                showReloginDialog();
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSONException===========" + e);
            Toast.makeText(getActivity(), "数据解析异常，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    public void setNeedLoad(boolean need) {
        this.needLoad = need;
    }

    @Override
    public void onRefreshFinished() {
        // Once a page has come back empty, no further request is sent and the footer is just
        // stopped.
        if (noMoreData) {
            Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
            listView.stopLoadMore();
        } else {
            // page advances before the request, because parseProducts reads it to choose between
            // replacing and appending.
            page += 1;
            apiClient.queryProductList(this.getActivity(), categoryId + "", type,
                    page + "", pageCount + "", pageSize);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned category's getBrandId becomes the new category id.
        ProductCategory category = (ProductCategory) data.getExtras().getSerializable("category");
        // Any failure, such as a non-numeric id or a null category, falls back to category 14.
        try {
            categoryId = Integer.parseInt(category.getBrandId());
        } catch (Exception e) {
            categoryId = 14;
        }
        needReload = true;
        // Scrolls to the top because onRefresh replaces the list with page 0.
        listView.smoothScrollToPosition(0);
        onRefresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A callback passed to the constructor takes precedence; otherwise the host activity must
        // implement FragmentCallback or the cast throws.
        if (callback == null) {
            callback = (FragmentCallback) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertListView = inflater.inflate(R.layout.activity_converget_productlist, container, false);
        initListView(convertListView);
        // initListView runs first so listView exists before a request started by initData can
        // reply.
        initData();
        return convertListView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // When the fragment is shown again, page 0 is fetched if the category changed or no
            // reply has created the adapter yet.
            if (needReload || adapter == null) {
                onRefresh();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        MobclickAgent.onEvent(getActivity(), "MallConvertbleGoodsClick");
        // Row positions are shifted down by one, and 0 and 1 both map to index 0; for example,
        // position 4 opens products.get(3).
        int currItem = position - 1 <= 0 ? 0 : position - 1;
        ProductDetail detail = products.get(currItem);
        // Rows with an empty or null product id open nothing; the group header rows built in
        // parseProducts set no id.
        if (!TextUtils.isEmpty(detail.getProductId())) {
            Intent intent = new Intent(this.getActivity(), GoodsDetailActivity.class);
            // The product id goes to GoodsDetailActivity under the "id" extra.
            intent.putExtra("id", detail.getProductId() + "");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.overridepdelay, R.anim.overridepzoomexit);
        }
    }
}
