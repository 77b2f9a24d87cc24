package com.jalrotor.appcollection.tvlisting;

import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.tvlisting.migration.filter.EPGProgramGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class to store Programs, Channels and Favorites.
 */
public class TVListingModelData {

    /** Object of the EPGProgramGrid object.*/
    private EPGProgramGrid mProgramGrid = null;
    /** list of Integers types.*/
    private List<Integer> mList = null;
    /** Object of the Program object.*/
    private Program programClicked = null;

    /** Creates a model with an empty list and an empty clicked program. */
    public TVListingModelData() {
        // Starts with an empty list and a blank program so getters never return null before
        // setters are used.
        mList = new ArrayList<Integer>();
        programClicked = new Program();
    }

    /** Getter method for EPGProgramGrid.
     * @return EPGProgramGrid object.
     */
    public EPGProgramGrid getProgramGrid() {
        return mProgramGrid;
    }

    /** Setter method for EPGProgramGrid. */
    public void setProgramGrid(EPGProgramGrid mProgramGrid) {
        this.mProgramGrid = mProgramGrid;
    }

    /** Getter method for Int List.
     * @return mList
     */
    public List<Integer> getList() {
        return mList;
    }

    /** Getter method for Program.
     * @return Program
     */
    public Program getProgramClicked() {
        return programClicked;
    }

    /** Setter method for Program. */
    public void setProgramClicked(Program programClicked) {
        this.programClicked = programClicked;
    }

    /** Setter method for mList. */
    public void setList(List<Integer> mList) {
        this.mList = mList;
    }

    /** Getter method for mList size.
     * @return list size.
     */
    public int getListSize() {
        // Throws if setList was given null.
        return mList.size();
    }

}
