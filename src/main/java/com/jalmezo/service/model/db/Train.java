/*
 * Stores training entries in the local Train table, with unit, title, teacher and time all kept as
 * plain strings. allTrain and single read rows through FinalDb, and clear reuses allTrain to
 * delete every row one at a time.
 */
package com.jalmezo.service.model.db;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "Train")
public class Train {
    @Id
    private int id;//系统编号

    private String Unit;//培训单位
    private String Title;//培训标题
    private String Teacher; // 讲师
    /**
     * Kept as text; nothing here parses or checks the time format.
     */
    private String TrainOn; // 培训时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }

    public String getTrainOn() {
        return TrainOn;
    }

    public void setTrainOn(String trainOn) {
        TrainOn = trainOn;
    }

    public static List<Train> allTrain(FinalDb db) {
        return db.findAll(Train.class);
    }

    /**
     * Returns the first row with ID equal to Id, or null when none exists.
     */
    public static Train single(FinalDb db, int Id) {
        List<Train> list = db.findAllByWhere(Train.class, "ID=" + Id);
        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    public static void clear(FinalDb db) {
        //查所有培训信息
        List<Train> listTrain = Train.allTrain(db);
        // A null result from allTrain is skipped, so clear then deletes nothing.
        if (listTrain != null) {
            for (Train train : listTrain) {
                db.delete(train);
            }
        }
    }
}
