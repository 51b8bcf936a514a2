/*
 * Collects request parameters into one Bundle. Each setter stores its value in a field and also
 * puts it into the Bundle under a key read from string resources, so the Bundle always holds the
 * last value set. setModule fills the identity parameters from a ScreenModel, and reset blanks the
 * paging and filter ones. build returns the live Bundle itself, so later setter calls on the same
 * builder still change a Bundle already handed out.
 */
package com.evmenix.fileworx.util;

import android.content.Context;
import android.os.Bundle;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.model.ScreenModel;

public class ContentUrlBuilder  {

    /**
     * Used only to resolve the string-resource keys on each put into the Bundle.
     */
    private Context context;
    private String SK;
    private String classId;
    private String objectId;
    private String function;
    private String dateFilter;
    private String Query;
    private String pageNumber;
    private String loadState;
    private String objectPerPage;
    private String pageCount;
    private String objectCount;
    /**
     * Created once in the constructor and never replaced, so every setter and reset write into the
     * same Bundle.
     */
    private Bundle paramBundle;


    public ContentUrlBuilder(Context context) {
        this.context = context;
        paramBundle = new Bundle();
    }

    public ContentUrlBuilder setModule(ScreenModel module) {

        // A null module leaves all fields and Bundle entries as they were rather than clearing
        // them.
        if (module != null) {

            // SK joins the module id and the screen id with an underscore; for example, module 12
            // and id 5 give "12_5".
            setSK(module.getModuleID() + "_" + module.getId());
            setClassId(module.getTargetObjectClassID());
            setObjectId(module.getTargetObjectID());
            setFunction(module.getTargetName());

        }

        return this;
    }

    public Bundle build() {
        return paramBundle;

    }

    /**
     * This puts empty strings instead of removing keys, so all seven paging and filter keys stay
     * in the Bundle with "". SK, class, object and function are untouched.
     */
    public ContentUrlBuilder reset() {
        setDateFilter("");
        setLoadState("");
        setObjectCount("");
        setObjectPerPage("");
        setPageCount("");
        setQuery("");
        setPageNumber("");
        return this;
    }

    public String getSK() {
        return SK;
    }

    public ContentUrlBuilder setSK(String SK) {

        this.SK = SK;
        // putString replaces any earlier value under the same key, so only the latest call counts;
        // passing null stores a null entry instead of removing the key.
        paramBundle.putString(context.getString(R.string.arg_file_sk), SK);
        return this;

    }

    public String getClassId() {
        return classId;
    }

    public ContentUrlBuilder setClassId(String classId) {

        this.classId = classId;
        paramBundle.putString(context.getString(R.string.arg_file_cls), classId);

        return this;
    }

    public String getObjectId() {
        return objectId;
    }

    public ContentUrlBuilder setObjectId(String objectId) {

        this.objectId = objectId;
        paramBundle.putString(context.getString(R.string.arg_file_obj), objectId);

        return this;
    }

    public String getFunction() {
        return function;
    }

    public ContentUrlBuilder setFunction(String function) {

        this.function = function;
        paramBundle.putString(context.getString(R.string.arg_file_fn), function);

        return this;
    }


    public String getDateFilter() {
        return dateFilter;
    }

    public ContentUrlBuilder setDateFilter(String dateFilter) {

        this.dateFilter = dateFilter;
        paramBundle.putString(context.getString(R.string.arg_file_d), dateFilter);

        return this;
    }

    public String getQuery() {
        return Query;
    }

    public ContentUrlBuilder setQuery(String Query) {

        this.Query = Query;
        paramBundle.putString(context.getString(R.string.arg_file_query), Query);
        return this;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    /**
     * Paging values are kept as strings, so callers format numbers themselves; for example, page 2
     * is passed as "2".
     */
    public ContentUrlBuilder setPageNumber(String pageNumber) {

        this.pageNumber = pageNumber;
        paramBundle.putString(context.getString(R.string.arg_file_p), pageNumber);

        return this;
    }

    public String getLoadState() {
        return loadState;
    }

    public ContentUrlBuilder setLoadState(String loadState) {

        this.loadState = loadState;
        paramBundle.putString(context.getString(R.string.arg_file_ls), loadState);
        return this;

    }

    public String getObjectPerPage() {
        return objectPerPage;
    }

    public ContentUrlBuilder setObjectPerPage(String objectPerPage) {

        this.objectPerPage = objectPerPage;
        paramBundle.putString(context.getString(R.string.arg_file_opp), objectPerPage);
        return this;

    }

    public String getPageCount() {
        return pageCount;
    }

    public ContentUrlBuilder setPageCount(String pageCount) {

        this.pageCount = pageCount;
        paramBundle.putString(context.getString(R.string.arg_file_pc), pageCount);
        return this;
    }

    public String getObjectCount() {
        return objectCount;
    }

    public ContentUrlBuilder setObjectCount(String objectCount) {

        this.objectCount = objectCount;
        paramBundle.putString(context.getString(R.string.arg_file_oc), objectCount);
        return this;
    }
}
