/*
 * Calls clear with the given FinalDb on five model types, one after another. An exception in one
 * of them stops the later ones.
 */
package com.jalmezo.service.utils;

import com.jalmezo.service.model.db.BaseInfo;
import com.jalmezo.service.model.db.Certificate;
import com.jalmezo.service.model.db.InstallAccreditType;
import com.jalmezo.service.model.db.RepairAccreditType;
import com.jalmezo.service.model.db.Train;

import net.tsz.afinal.FinalDb;

public class RegisterUtil {
	public static void clear(FinalDb finalDb) {
		BaseInfo.clear(finalDb);
		Certificate.clear(finalDb);
		InstallAccreditType.clear(finalDb);
		RepairAccreditType.clear(finalDb);
		Train.clear(finalDb);
	}

}
