/*
 * Lets the user pick a classification path of up to six levels, one option per level, and hands
 * the result back to the target fragment. A LinkedHashMap from each chosen parent option to its
 * child options holds the tree, keyed first by a sentinel that maps to the first-level options.
 * The breadcrumb list levelListTitle mirrors the map's keys in the same order. Picking an option
 * runs LoadLevelOption, which fetches the children and extends the map, breadcrumb and
 * Classifications together. Tapping a breadcrumb cuts all three back to that depth, and Save
 * returns Classifications to the target fragment via onActivityResult.
 */
package com.evmenix.fileworx.fragment.news;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.files.ClassificationLevelAdapter;
import com.evmenix.fileworx.adapter.files.ClassificationLevelOptionAdapter;
import com.evmenix.fileworx.adapter.files.ClassificationLevelTitleAdapter;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.news.ClassificationModel;
import com.evmenix.fileworx.model.news.getnews.Classifications;
import com.evmenix.fileworx.model.news.getnews.LevelOption;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.news.WSClassification;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as the listener for all three adapters: option picks go to onSelect, and clicks on either
 * breadcrumb row go to onLevelSelected.
 */
public class SelecttagFragment extends BaseFragment implements ClassificationLevelOptionAdapter.OnLevelOptionSelect, ClassificationLevelAdapter.OnLevelClickListener, ClassificationLevelTitleAdapter.OnLevelTitleClickListener {

    private MainActivity context;
    private TextView tvLevelLabel;
    private RecyclerView rvLevel, rvLevelOption, rvLevelTitle;
    private ClassificationLevelAdapter classificationLevelAdapter;
    private ClassificationLevelOptionAdapter classificationLevelOptionAdapter;
    private ClassificationLevelTitleAdapter classificationLevelTitleAdapter;

    /**
     * Breadcrumb of chosen options, with the sentinel at index 0; index k is the key whose child
     * options are shown when the option list has level k.
     */
    private ArrayList<LevelOption> levelListTitle = new ArrayList<>();
    /**
     * The selection that Save returns; its setters are kept in step with hashMap so that level k's
     * chosen id and level k+1's options are set together.
     */
    private Classifications classifications = new Classifications();
    /**
     * Snapshot from the arguments that cancelClassification restores and returns unchanged.
     */
    private Classifications classificationsTemp;
    private LoadLevelOption loadLevelOption;

    /**
     * Insertion order is the breadcrumb order, and re-putting an existing key keeps its position.
     * The map may hold one more entry than levelListTitle when the deepest choice is a leaf or is
     * restored from arguments.
     */
    private LinkedHashMap<LevelOption, List<LevelOption>> hashMap = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setHasOptionsMenu(true);
        context = (MainActivity) getActivity();
        if (getArguments() != null) {
            // Both values come from the arguments under separate keys; classifications may end up
            // null here, which the check below handles by leaving the map empty.
            classifications = getArguments().getParcelable(getString(R.string.arg_LevelOption));
            classificationsTemp = getArguments().getParcelable(getString(R.string.arg_LevelOptiontemp));

            if (classifications != null) {
                // Rebuilds the map from a saved selection: the sentinel maps to the first-level
                // options, and each chosen option found by case-insensitive id match maps to the
                // next level's options. If firstLevel is set but matches no option, no sentinel
                // entry is added at all.
                if (!TextUtils.isEmpty(classifications.getFirstLevel())) {
                    for (int i = 0; i < classifications.getFirstLevelOptions().size(); i++) {
                        if (classifications.getFirstLevelOptions().get(i).getId().equalsIgnoreCase(classifications.getFirstLevel())) {

                            if (classifications.getSecondLevelOptions() != null && classifications.getSecondLevelOptions().size() > 0) {
                                // The sentinel key with id "-1" stands for the root and is the
                                // first breadcrumb entry; the chosen first-level option then maps
                                // to the second-level options.
                                hashMap.put(new LevelOption("-1", "", false), classifications.getFirstLevelOptions());
                                hashMap.put(classifications.getFirstLevelOptions().get(i), classifications.getSecondLevelOptions());
                            } else {
                                hashMap.put(new LevelOption("-1", "", false), classifications.getFirstLevelOptions());
                            }
                            break;
                        }
                    }
                } else {

                    // With no first-level choice, only the root entry is added, and only when
                    // there are options to show.
                    if (classifications.getFirstLevelOptions() != null && classifications.getFirstLevelOptions().size() > 0) {
                        hashMap.put(new LevelOption("-1", "", false), classifications.getFirstLevelOptions());
                    }
                }

                // Levels two to five follow the same pattern, and an entry is added only when the
                // next level has at least one option, so a chosen leaf adds no key.
                if (!TextUtils.isEmpty(classifications.getSecondLevel())) {
                    for (int i = 0; i < classifications.getSecondLevelOptions().size(); i++) {
                        if (classifications.getSecondLevelOptions().get(i).getId().equalsIgnoreCase(classifications.getSecondLevel())) {
                            if (classifications.getThirdLevelOptions() != null && classifications.getThirdLevelOptions().size() > 0) {
                                hashMap.put(classifications.getSecondLevelOptions().get(i), classifications.getThirdLevelOptions());
                            }
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(classifications.getThirdLevel())) {
                    for (int i = 0; i < classifications.getThirdLevelOptions().size(); i++) {
                        if (classifications.getThirdLevelOptions().get(i).getId().equalsIgnoreCase(classifications.getThirdLevel())) {
                            if (classifications.getFourthLevelOptions() != null && classifications.getFourthLevelOptions().size() > 0) {
                                hashMap.put(classifications.getThirdLevelOptions().get(i), classifications.getFourthLevelOptions());
                            }
                            break;
                        }
                    }
                }


                if (!TextUtils.isEmpty(classifications.getFourthLevel())) {
                    for (int i = 0; i < classifications.getFourthLevelOptions().size(); i++) {
                        if (classifications.getFourthLevelOptions().get(i).getId().equalsIgnoreCase(classifications.getFourthLevel())) {
                            if (classifications.getFifthLevelOptions() != null && classifications.getFifthLevelOptions().size() > 0) {
                                hashMap.put(classifications.getFourthLevelOptions().get(i), classifications.getFifthLevelOptions());
                            }
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(classifications.getFifthLevel())) {
                    for (int i = 0; i < classifications.getFifthLevelOptions().size(); i++) {
                        if (classifications.getFifthLevelOptions().get(i).getId().equalsIgnoreCase(classifications.getFifthLevel())) {
                            if (classifications.getSixthLevelOptions() != null && classifications.getSixthLevelOptions().size() > 0) {
                                hashMap.put(classifications.getFifthLevelOptions().get(i), classifications.getSixthLevelOptions());
                            }
                            break;
                        }
                    }
                }

            }

        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the running fetch makes onCancelled run instead of onPostExecute, so its
        // dialog is dismissed and no results reach views that are going away.
        if (loadLevelOption != null) {
            loadLevelOption.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout's own root params are used and the view is not attached
        // here; the fragment framework attaches it.
        return inflater.inflate(R.layout.fragment_select_tag, null);
    }

    @Override
    protected void initializeComponent(View container) {
        tvLevelLabel = (TextView) container.findViewById(R.id.fragment_select_tag_tv_label);
        rvLevel = (RecyclerView) container.findViewById(R.id.fragment_select_tag_rv_level);
        rvLevelOption = (RecyclerView) container.findViewById(R.id.fragment_select_tag_rv_leveloption);
        rvLevelTitle = (RecyclerView) container.findViewById(R.id.fragment_select_tag_rv_level_title);
        // The view references above must be bound first, because loadData configures these
        // RecyclerViews.
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the current selection to the target fragment as a RESULT_OK intent and then pops
        // this fragment; getTargetFragment() must be set by whoever opened this one, or the call
        // below throws.
        if (item.getItemId() == R.id.menu_save) {
            Fragment fragment = getTargetFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(getString(R.string.key_classification), classifications);

            Intent intent = new Intent();
            intent.putExtras(bundle);

            // The target's onActivityResult is called directly, so it runs at once, before the
            // back stack pop is applied.
            fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    protected void initToolbar() {
        context.setUpToolbar(getString(R.string.select_tag), true);
        context.setDrawerState(false);
    }

    /**
     * Reverts to the snapshot and returns it the same way Save does; with no snapshot it does
     * nothing and the fragment stays open.
     */
    public void cancelClassification() {
        if (classificationsTemp != null) {
            classifications = classificationsTemp;
            Fragment fragment = getTargetFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(getString(R.string.key_classification), classifications);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        }
    }

    private void loadData() {
        try {
            // The breadcrumb starts as the map's keys; if a restored choice added an entry beyond
            // the root, the last key is dropped so that its parent's options are shown. For
            // example, keys [root, A] give breadcrumb [root] and the first-level list.
            levelListTitle = new ArrayList<>(hashMap.keySet());
            if (levelListTitle.size() > 1) {
                levelListTitle.remove(levelListTitle.size() - 1);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rvLevel.setLayoutManager(layoutManager);
            classificationLevelAdapter = new ClassificationLevelAdapter(context, levelListTitle);
            classificationLevelAdapter.setOnLevelClickListener(this);
            rvLevel.setAdapter(classificationLevelAdapter);

            rvLevelTitle.setLayoutManager(layoutManager1);
            classificationLevelTitleAdapter = new ClassificationLevelTitleAdapter(context, levelListTitle);
            classificationLevelTitleAdapter.setOnLevelTitleClickListener(this);
            rvLevelTitle.setAdapter(classificationLevelTitleAdapter);

            LinearLayoutManager linLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rvLevelOption.setLayoutManager(linLayoutManager);
            // Shows the children of the last breadcrumb key, using its index as the adapter level.
            // With an empty map this get(-1) throws, the catch below swallows it, and the option
            // list and label are left unset.
            List<LevelOption> lstTitle = hashMap.get(levelListTitle.get(levelListTitle.size() - 1));
            if (lstTitle != null && lstTitle.size() > 0) {
                classificationLevelOptionAdapter = new ClassificationLevelOptionAdapter(context, lstTitle, levelListTitle.size() - 1);
                classificationLevelOptionAdapter.setOnLevelOptionSelect(this);
                rvLevelOption.setAdapter(classificationLevelOptionAdapter);
                rvLevelOption.setVisibility(View.VISIBLE);
            } else {
                rvLevelOption.setVisibility(View.GONE);
            }
            setLevelTitleLabel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a network connection; without one a dialog is shown and nothing changes. Each call
     * replaces loadLevelOption, so onDestroy cancels only the latest task.
     */
    private void callGetLevelOption(String id, int levelOption, String val) {
        if (Utils.isNetworkAvailable(context)) {
            loadLevelOption = new LoadLevelOption(levelOption);
            loadLevelOption.execute(id, val);
        } else {
            Utils.displayDialog(context, null, getString(R.string.str_no_internet));
        }
    }

    @Override
    public void onLevelTitleClick(int position) {
        onLevelSelected(position);
    }

    @Override
    public void onLevelClick(int position) {
        onLevelSelected(position);
    }


    /**
     * Cuts the breadcrumb, map and selection back to position. For example, breadcrumb [root, A,
     * B] with position 1 becomes [root, A], the map keeps its first two entries, and the option
     * list shows A's children at level 1.
     */
    private void onLevelSelected(int position) {

        List<LevelOption> tempLevel = new ArrayList<>();
        LinkedHashMap<LevelOption, List<LevelOption>> tempHashMap = new LinkedHashMap<>();

        // A copy is taken so the shared list can be cleared and refilled in place; the adapters
        // are then notified below rather than rebuilt.
        tempLevel.addAll(levelListTitle);
        levelListTitle.clear();

        for (int i = 0; i <= position; i++) {
            levelListTitle.add(tempLevel.get(i));
        }

        // Keys are copied in insertion order, and the counter only advances while it is at most
        // position, so exactly position+1 leading entries survive.
        int i = 0;
        for (LevelOption title : hashMap.keySet()) {
            if (i <= position) {
                tempHashMap.put(title, hashMap.get(title));
                ++i;
            }
        }

        hashMap.clear();
        hashMap.putAll(tempHashMap);

        // Keeps the choices and option lists up to this depth and leaves deeper ones unset.
        // position 0 keeps firstLevel and secondLevelOptions, position 1 also keeps secondLevel
        // and thirdLevelOptions, and so on up to the fifth level.
        Classifications classify = new Classifications();
        classify.setFirstLevelOptions(classifications.getFirstLevelOptions());
        for (int j = 0; j <= position; j++) {
            if (j <= position && j == 0) {
                classify.setFirstLevel(classifications.getFirstLevel());
                classify.setSecondLevelOptions(classifications.getSecondLevelOptions());
            } else if (j <= position && j == 1) {
                classify.setSecondLevel(classifications.getSecondLevel());
                classify.setThirdLevelOptions(classifications.getThirdLevelOptions());
            } else if (j <= position && j == 2) {
                classify.setThirdLevel(classifications.getThirdLevel());
                classify.setFourthLevelOptions(classifications.getFourthLevelOptions());
            } else if (j <= position && j == 3) {
                classify.setFourthLevel(classifications.getFourthLevel());
                classify.setFifthLevelOptions(classifications.getFifthLevelOptions());
            } else if (j <= position && j == 4) {
                classify.setFifthLevel(classifications.getFifthLevel());
                classify.setSixthLevelOptions(classifications.getSixthLevelOptions());
            }
        }

        // The new instance replaces the old selection, so later fetches write into the trimmed
        // copy.
        classifications = new Classifications();
        classifications = classify;

        if (classificationLevelAdapter != null) {
            classificationLevelAdapter.notifyDataSetChanged();
        }

        if (classificationLevelTitleAdapter != null) {
            classificationLevelTitleAdapter.notifyDataSetChanged();
        }

        // The option list now shows the children of the tapped breadcrumb entry, or is hidden when
        // it has none.
        List<LevelOption> lstLevelOption = hashMap.get(levelListTitle.get(position));
        if (lstLevelOption != null && lstLevelOption.size() > 0) {
            classificationLevelOptionAdapter = new ClassificationLevelOptionAdapter(context, lstLevelOption, position);
            classificationLevelOptionAdapter.setOnLevelOptionSelect(this);
            rvLevelOption.setAdapter(classificationLevelOptionAdapter);
            rvLevelOption.setVisibility(View.VISIBLE);
        } else {
            rvLevelOption.setVisibility(View.GONE);
        }
        setLevelTitleLabel();
    }

    @Override
    public void onSelect(String id, String val, int levelOption) {
        callGetLevelOption(id, levelOption, val);
    }

    /**
     * Fetches the children of a chosen option off the main thread and merges them into the
     * breadcrumb, map and selection on the main thread. levelOption is the adapter level the pick
     * came from.
     */
    private class LoadLevelOption extends AsyncTask<String, Void, ClassificationModel> {

        WSClassification wsClassification;
        ProgressDialog progressDialog;
        private String id, val;
        private int levelOption;

        public LoadLevelOption(int levelOption) {
            this.levelOption = levelOption;
        }

        /**
         * strings[0] is the option id sent to the service and strings[1] is its display value;
         * both are kept for building the breadcrumb entry in onPostExecute.
         */
        @Override
        protected ClassificationModel doInBackground(String... strings) {
            id = strings[0];
            val = strings[1];
            wsClassification = new WSClassification(context, strings[0]);
            ClassificationModel classificationModel = wsClassification.executeWebservice();
            return classificationModel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the fetch starts and dismissed in either onCancelled or
            // onPostExecute.
            progressDialog = Utils.displayProgressDialog(context);
        }

        @Override
        protected void onCancelled(ClassificationModel result) {
            super.onCancelled(result);
            Utils.dismissProgressDialog(progressDialog);
        }

        @Override
        protected void onPostExecute(ClassificationModel result) {
            super.onPostExecute(result);
            Utils.dismissProgressDialog(progressDialog);
            // Only a result code of 0 with non-null data changes any state; any other outcome just
            // closes the dialog.
            if (!isCancelled() && result != null && result.getResult() == 0 && result.getData() != null) {
                // The pick is appended as a new breadcrumb entry, so the breadcrumb size tells
                // which level was chosen: size 2 means a first-level pick, size 6 a fifth-level
                // pick.
                levelListTitle.add(new LevelOption(id, val, false));
                // Keeps one map entry per breadcrumb item before the new one, which drops the
                // children of any deeper, now stale, choices. For example, with [root, A, B2]
                // after a pick at level 1, only root and A stay.
                trimHashMap(levelListTitle.size() - 1);
                if (classificationLevelAdapter != null) {
                    classificationLevelAdapter.notifyDataSetChanged();
                }
                if (classificationLevelTitleAdapter != null) {
                    classificationLevelTitleAdapter.notifyDataSetChanged();
                }
                // A single option with a blank id is treated as having no children. The choice and
                // that placeholder list are stored, but the breadcrumb does not advance, and the
                // current option list stays on screen.
                if (result.getData().size() == 1 && TextUtils.isEmpty(result.getData().get(0).getId().trim())) {
                    levelListTitle.get(levelListTitle.size() - 1).getId();
                    // For breadcrumb size k, the new entry's id becomes the level k-1 choice and
                    // the fetched data becomes the level k options, keyed in the map by the new
                    // entry.
                    if (levelListTitle.size() == 2) {
                        classifications.setFirstLevel(levelListTitle.get(1).getId());
                        if (result != null && result.getResult() == 0 && result.getData() != null) {
                            classifications.setSecondLevelOptions(result.getData());
                        }
                        hashMap.put(levelListTitle.get(1), result.getData());
                    } else if (levelListTitle.size() == 3) {
                        classifications.setSecondLevel(levelListTitle.get(2).getId());
                        if (result != null && result.getResult() == 0 && result.getData() != null) {
                            classifications.setThirdLevelOptions(result.getData());
                        }
                        hashMap.put(levelListTitle.get(2), result.getData());
                    } else if (levelListTitle.size() == 4) {
                        classifications.setThirdLevel(levelListTitle.get(3).getId());
                        if (result != null && result.getResult() == 0 && result.getData() != null) {
                            classifications.setFourthLevelOptions(result.getData());
                        }
                        hashMap.put(levelListTitle.get(3), result.getData());
                    } else if (levelListTitle.size() == 5) {
                        classifications.setFourthLevel(levelListTitle.get(4).getId());
                        if (result != null && result.getResult() == 0 && result.getData() != null) {
                            classifications.setFifthLevelOptions(result.getData());
                        }
                        hashMap.put(levelListTitle.get(4), result.getData());
                    } else if (levelListTitle.size() == 6) {
                        classifications.setFifthLevel(levelListTitle.get(5).getId());
                        if (result != null && result.getResult() == 0 && result.getData() != null) {
                            classifications.setSixthLevelOptions(result.getData());
                        }
                        hashMap.put(levelListTitle.get(5), result.getData());
                    }

                    if (classificationLevelOptionAdapter != null) {
                        classificationLevelOptionAdapter.notifyDataSetChanged();
                    }
                    // The temporary entry is removed, so the map now holds one entry beyond the
                    // breadcrumb, the same shape that onCreate builds for a restored leaf choice.
                    levelListTitle.remove(levelListTitle.size() - 1);
                    if (classificationLevelAdapter != null) {
                        classificationLevelAdapter.notifyDataSetChanged();
                    }
                    if (classificationLevelTitleAdapter != null) {
                        classificationLevelTitleAdapter.notifyDataSetChanged();
                    }

                } else {

                    // The same size-to-level mapping as the leaf branch, but here the breadcrumb
                    // keeps the new entry and the view moves down to its children.
                    if (levelListTitle.size() == 2) {
                        classifications.setFirstLevel(levelListTitle.get(1).getId());
                        if (result != null && result.getResult() == 0 && result.getData() != null) {
                            classifications.setSecondLevelOptions(result.getData());
                        }
                        hashMap.put(levelListTitle.get(1), result.getData());
                    } else if (levelListTitle.size() == 3) {
                        classifications.setSecondLevel(levelListTitle.get(2).getId());
                        if (result != null && result.getResult() == 0 && result.getData() != null) {
                            classifications.setThirdLevelOptions(result.getData());
                        }
                        hashMap.put(levelListTitle.get(2), result.getData());
                    } else if (levelListTitle.size() == 4) {
                        classifications.setThirdLevel(levelListTitle.get(3).getId());
                        if (result != null && result.getResult() == 0 && result.getData() != null) {
                            classifications.setFourthLevelOptions(result.getData());
                        }
                        hashMap.put(levelListTitle.get(3), result.getData());
                    } else if (levelListTitle.size() == 5) {
                        classifications.setFourthLevel(levelListTitle.get(4).getId());
                        if (result != null && result.getResult() == 0 && result.getData() != null) {
                            classifications.setFifthLevelOptions(result.getData());
                        }
                        hashMap.put(levelListTitle.get(4), result.getData());
                    } else if (levelListTitle.size() == 6) {
                        // A fifth-level choice has no sixth-level list to store here, so its key
                        // maps to null and the option list below is hidden.
                        classifications.setFifthLevel(levelListTitle.get(5).getId());
                        hashMap.put(levelListTitle.get(5), null);
                    }

                    // levelOption+1 is the index of the just-added breadcrumb entry, because the
                    // adapter level equals the index of the key whose children were listed.
                    List<LevelOption> lst = hashMap.get(levelListTitle.get(levelOption + 1));
                    if (lst != null && lst.size() > 0) {
                        classificationLevelOptionAdapter = new ClassificationLevelOptionAdapter(context, lst, levelOption + 1);
                        classificationLevelOptionAdapter.setOnLevelOptionSelect(SelecttagFragment.this);
                        rvLevelOption.setAdapter(classificationLevelOptionAdapter);
                        rvLevelOption.setVisibility(View.VISIBLE);
                    } else {
                        rvLevelOption.setVisibility(View.GONE);
                    }
                    setLevelTitleLabel();
                }
            }
        }
    }

    /**
     * Keeps the first count entries in insertion order and discards the rest; a count of 0 or less
     * empties the map, and a count at or above its size leaves it unchanged.
     */
    private void trimHashMap(int count) {
        LinkedHashMap<LevelOption, List<LevelOption>> kept = new LinkedHashMap<>();
        for (LevelOption key : hashMap.keySet()) {
            if (kept.size() >= count) {
                break;
            }
            kept.put(key, hashMap.get(key));
        }
        hashMap.clear();
        hashMap.putAll(kept);
    }

    /**
     * The label names the level whose options are listed, taken from the breadcrumb depth; it
     * keeps its old text when the breadcrumb is empty.
     */
    private void setLevelTitleLabel() {
        if (levelListTitle != null && levelListTitle.size() > 0) {
            // Sizes 1 to 6 map to the first to sixth level strings; any larger size yields an
            // empty level name in the formatted label.
            String level = (levelListTitle.size() == 1 ? getString(R.string.label_firstlevel) :
                    (levelListTitle.size() == 2 ? getString(R.string.label_secondlevel) :
                            (levelListTitle.size() == 3 ? getString(R.string.label_thirdlevel) :
                                    (levelListTitle.size() == 4 ? getString(R.string.label_forthlevel) :
                                            (levelListTitle.size() == 5 ? getString(R.string.label_fifthlevel) :
                                                    (levelListTitle.size() == 6 ? getString(R.string.label_sixthlevel) : ""))))));
            tvLevelLabel.setText(getString(R.string.label_select_level, level));
        }

    }
}
