package com.calbevel.dtcp;

import com.calbevel.utils.Logging;

/** Contains the code to decipher whether content is usable after move.
 *
 */
public class MoveContentUsable {
	private final static String TAG = MoveContentUsable.class.getSimpleName();

	/**
	 * Commit status values: unknown, 0 if the commit 'failed', 1 if it was a 'success'.
	 */
	public static final int COMMIT_STATUS_UNKNOWN = -1; /**<  Unknown status*/
	public static final int COMMIT_STATUS_FAILED = 0;  /**<  MOVE commit failed*/
	public static final int COMMIT_STATUS_SUCCESS = 1; /**<  MOVE commit succeeded*/

	// Commit status reported through IsContentUsable
	private static volatile int mMoveCommitStatus;

	public MoveContentUsable(){
		Logging.v(TAG, "  Constructor is called");
		// -1 is COMMIT_STATUS_UNKNOWN, the state before any commit result arrives.
		mMoveCommitStatus = -1;
	}

	// Stores the commit status reported after a MOVE
	public void IsContentUsable(int is_usable){
		// Stored without range checks, so any int, not only -1, 0 or 1, can be read back by
		// getMoveCommitStatus.
		mMoveCommitStatus = is_usable;
		Logging.v(TAG, " IsContentUsable() Usable status = " + is_usable);
	}

	/**
	 * Callers should reset before starting a new MOVE so a result left over from an earlier one is
	 * not read as current.
	 */
	public static void resetMoveCommitStatus() {
		mMoveCommitStatus = -1;
	}

	public static int getMoveCommitStatus() {
		return mMoveCommitStatus;
	}
}
