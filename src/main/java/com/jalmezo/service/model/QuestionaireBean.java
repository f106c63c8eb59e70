/*
 * Survey data: whether a questionnaire must be filled, its url and title, and whether taking
 * orders is limited, all read through getters.
 */
package com.jalmezo.service.model;

/**
 * 问卷调查
 */
public class QuestionaireBean {

    private boolean NeedFillQuestionaire;
    private String SurveyUrl;
    private String SurveyTitle;
    private boolean NeedLimitGetOrder;

    public boolean isNeedFillQuestionaire() {
        return NeedFillQuestionaire;
    }

    public String getSurveyUrl() {
        return SurveyUrl;
    }

    public String getSurveyTitle() {
        return SurveyTitle;
    }

    public boolean isNeedLimitGetOrder() {
        return NeedLimitGetOrder;
    }
}
