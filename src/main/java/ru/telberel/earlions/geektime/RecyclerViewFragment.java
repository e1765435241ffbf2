/*
 * Shows one news source as a scrolling list under the material pager header. updateUI fetches
 * network pages through RepositoryImpl and a jsoup_url helper turns them into URL_SAVE entries,
 * while BD_Load fills the saved-items page from DBHelper. Both paths first push null placeholders
 * into mContentItems, the list the adapter shares, then replace them and notify the adapter. A
 * scroll listener asks for the next page through loadNextPage when the user nears the end and the
 * loading flag allows it, and pull-to-refresh restarts from page 1.
 */
package ru.telberel.earlions.geektime;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;

public class RecyclerViewFragment extends Fragment {

    /**
     * visibleC, totalC and pastV are scratch values for the scroll check; pos is the source id
     * read from the arguments.
     */
    int p, visibleC, totalC, pastV, chek, pos;

    private RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set per item in onNext and cleared by loadNextPage.
     */
    private boolean loading = false;
    DBHelper dbHelper;
    jsoup_url js;
    /**
     * Page number appended to the source URL; refresh resets it to 1.
     */
    int page = 1;
    private boolean two_pager = true;

    /**
     * Shared with the adapter; null entries serve as loading placeholders.
     */
    private List<URL_SAVE> mContentItems = new ArrayList<URL_SAVE>();

    public static RecyclerViewFragment newInstance(int pos) {

        Bundle args = new Bundle();
        // The source id is stored under the argument key "2" and read back in onViewCreated.
        args.putInt("2", pos);
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps mContentItems and page across configuration changes, so
        // onViewCreated skips the reload when the list is already filled.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pos = this.getArguments().getInt("2");
        mRecyclerView = view.findViewById(R.id.recyclerView);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),2);

        // True gives a single column and false a two-column grid; the scroll listener checks the
        // same flag to pick the matching manager.
        if (getResources().getBoolean(R.bool.recycler_view)){
            mRecyclerView.setLayoutManager(mLayoutManager);
        } else {
            mRecyclerView.setLayoutManager(mGridLayoutManager);
        }


        mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());

        // The adapter is handed the list itself, so changes to mContentItems show after a notify
        // call.
        mRecyclerView.setAdapter(new TestRecyclerViewAdapter(mContentItems));
        mRecyclerView.setHasFixedSize(true);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);

        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView);

        int headerHeight = (int) getResources().getDimension(R.dimen.acrivity_viewpager_headerHeight);
        // The refresh spinner starts at the header's height and stops 150 px below it.
        mSwipeRefreshLayout.setProgressViewOffset(false, headerHeight, headerHeight + 150);

        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView);

        js = new jsoup_url();

        dbHelper = new DBHelper(getActivity());


        // A non-empty list means a retained instance already has content.
        if (mContentItems.isEmpty()) {
            if (pos == js.size_suit+1) {
                BD_Load();
            } else {
                updateUI(pos, page);
            }
        }

        p =1;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {

                    if (getResources().getBoolean(R.bool.recycler_view)){
                        visibleC = mLayoutManager.getChildCount();
                        totalC = mLayoutManager.getItemCount();
                        pastV = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    } else {
                        visibleC = mGridLayoutManager.getChildCount();
                        totalC = mGridLayoutManager.getItemCount();
                        pastV = mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
                    }


                    // the saved-items page has no further pages to load
                    if (pos != js.size_suit+1) {
                        // loading is true only after the last response's final item was valid.
                        // loadNextPage clears it, so only one page request is in flight.
                        if (loading) {
                            // With 4 children, 6 as the first fully visible item and 10 items in
                            // total, 4 + 6 >= 10 triggers the next page.
                            if ((visibleC + pastV) >= totalC) {
                                loadNextPage();
                            }
                        }
                    }
                }
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, and the placeholders that updateUI or BD_Load add
                // show the reload instead.
                page =1;
                mContentItems.clear();
                mSwipeRefreshLayout.setRefreshing(false);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                if (pos == js.size_suit+1) { BD_Load();
                } else { updateUI(pos,page); two_pager = true;}
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every visibility change, shown or hidden. Only the saved-items page reloads
        // from the database, once its view exists (js is set in onViewCreated).
        if (js != null && pos == js.size_suit + 1){
            // Clearing first matters because BD_Load appends to the list.
            mContentItems.clear();
            BD_Load();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void loadNextPage(){
        // Clearing the flag before the request stops scroll events from starting more requests
        // until onNext sets it again; after an error it stays false.
        loading = false;
        page++;
        updateUI(pos,page);
    }


    /**
     * Scales by the horizontal physical dpi over 160, so at 320 xdpi 10 dp gives 20 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void BD_Load(){

        // With a count of 0 the id loop never runs and only the five placeholders remain.
        int dbCount = dbHelper.getcount();
        int rowCount;

        for (int i=0; i<5; i++){
            mContentItems.add(null);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();

        int j=1;
        // Ids from 0 up are queried one by one until all dbCount rows are found. Ids without a row
        // are skipped, and j counts only the rows found.
        for (int i = 0; j <= dbCount; i++) {

            Cursor res = dbHelper.getData(i);
            res.moveToFirst();

            rowCount = res.getCount();
            if (rowCount > 0) {

                String title = res.getString(res.getColumnIndex("title"));
                String url = res.getString(res.getColumnIndex("url"));
                String img = res.getString(res.getColumnIndex("img"));
                int position = res.getInt(res.getColumnIndex("position"));

                // the first five rows replace the placeholders added above
                if (j < 6){
                    // With fewer than five rows, the unused placeholders stay null.
                    mContentItems.set((j-1), new URL_SAVE(title, img, url, null, position, chek));
                } else {
                    // From the sixth row on, the list size is j-1, so adding at j-1 appends.
                    mContentItems.add((j - 1), new URL_SAVE(title, img, url, null, position, chek));
                }

                j++;
            }
            // Each cursor is closed, whether or not it had a row.
            res.close();
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void updateUI(int source, int requestedPage) {

        // The first page shows 10 null entries, and each later page adds one trailing null that
        // its items replace.
        if (page == 1) {
            for (int i=0; i<10; i++){
                mContentItems.add(null);
            }
        } else {
            mContentItems.add(null);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();

        // The request URL is js.url for the source followed by the page number, so page 2
        // appends "2".
        Observable<Document> observable = new RepositoryImpl().getArticles(js.url[source] + page);

        // The request runs on the io scheduler and the results are handled on the main thread,
        // where the adapter may be touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Document>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Document document) {
                        int size_m=0, i;

                        String[] textTitle = new String[31];   String[] imgScr = new String[31];  String[] textLink = new String[31];
                        String[] data = new String[31];

                        // size_m is read from js after this call parses the document, and
                        // jsoup_start_viewpager is called once per index; the local arrays hold
                        // js's arrays after the last call.
                        js.jsoup_size_viewopen(document, source);
                        size_m = js.size_m;

                        for (i=0; i<size_m; i++) {
                            js.jsoup_start_viewpager(document, source,i, page);
                            textTitle = js.textTitle;   textLink = js.textLink; imgScr = js.imgScr; data = js.data;
                        }

                        // If nothing was parsed, the placeholders stay. On later pages
                        // remove(null) deletes only the first null in the list.
                        if (size_m>0){
                            if (page == 1){
                                mContentItems.clear();
                            } else {
                                mContentItems.remove(null);
                            }
                        }

                        for (i=0; i<size_m; i++) {
                            // Entries with an empty or null title are skipped and set loading to
                            // false.
                            if (!"".equals(textTitle[i])) {
                                if (textTitle[i]!=null) {
                                    URL_SAVE news = new URL_SAVE(textTitle[i], imgScr[i], textLink[i], data[i], pos, 0);
                                    // Items go after all earlier pages.
                                    mContentItems.add(news);
                                    loading = true;
                            } else {
                                    loading = false;
                                }
                            } else {
                                loading = false;
                            }
                        }
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The null placeholders added for this request are not removed.
                        e.printStackTrace();

                        // The error entry goes to the top, with the failed URL in the url slot.
                        mContentItems.add(0, new URL_SAVE("ERROR",
                            "https://safetymanagementgroup.com/wp-content/uploads/2017/07/Oopsbutton.jpg",
                                js.url[source]+page, "ERROR", 1, 1));
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
