/*
 * Carries five lookup lists of ItemDetailsBean (industry, education, skills, bank, qualification)
 * and moves them across Android Parcels. writeToParcel flattens each list to a typed array and
 * writes the arrays in a fixed order; CREATOR.createFromParcel reads five arrays back in that same
 * order and rebuilds each list. The two methods share that order as a contract: adding, removing
 * or reordering a list in one without the other shifts every later read onto the wrong category.
 */
package com.jalmezo.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class BaseInfoBean implements Parcelable {
	private ArrayList<ItemDetailsBean> Industry;// 行业
	private ArrayList<ItemDetailsBean> Education;// 学历
	private ArrayList<ItemDetailsBean> Skills;// 技能
	private ArrayList<ItemDetailsBean> Bank;// 银行
	private ArrayList<ItemDetailsBean> Qualification;// 资格证

	public ArrayList<ItemDetailsBean> getIndustry() {
		return Industry;
	}

	public void setIndustry(ArrayList<ItemDetailsBean> industry) {
		Industry = industry;
	}

	public ArrayList<ItemDetailsBean> getEducation() {
		return Education;
	}

	public void setEducation(ArrayList<ItemDetailsBean> education) {
		Education = education;
	}

	public ArrayList<ItemDetailsBean> getSkills() {
		return Skills;
	}

	public void setSkills(ArrayList<ItemDetailsBean> skills) {
		Skills = skills;
	}

	public ArrayList<ItemDetailsBean> getBank() {
		return Bank;
	}

	public void setBank(ArrayList<ItemDetailsBean> bank) {
		Bank = bank;
	}

	public ArrayList<ItemDetailsBean> getQualification() {
		return Qualification;
	}

	public void setQualification(ArrayList<ItemDetailsBean> qualification) {
		Qualification = qualification;
	}

	/**
	 * Returns 0 because the parceled data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each list is turned into an ItemDetailsBean[] sized exactly to the list before writing.
		// A list left null throws NullPointerException on size(), so all five must be set before
		// parceling.
		dest.writeParcelableArray(Industry.toArray(new ItemDetailsBean[Industry
				.size()]), flags);
		dest.writeParcelableArray(Education.toArray(new ItemDetailsBean[Education
				.size()]), flags);
		dest.writeParcelableArray(Skills.toArray(new ItemDetailsBean[Skills
				.size()]), flags);
		dest.writeParcelableArray(Bank.toArray(new ItemDetailsBean[Bank.size()]),
				flags);
		dest.writeParcelableArray(Qualification
				.toArray(new ItemDetailsBean[Qualification.size()]), flags);

	}

	public static final Creator<BaseInfoBean> CREATOR = new Creator<BaseInfoBean>() {

		@Override
		public BaseInfoBean[] newArray(int size) {

			return null;
		}

		@Override
		public BaseInfoBean createFromParcel(Parcel source) {
			BaseInfoBean result = new BaseInfoBean();
			// Reading uses ItemDetailsBean's class loader so the unparceled elements resolve to
			// that class; the returned array is typed Parcelable[], not ItemDetailsBean[].
			Parcelable[] pars = source
					.readParcelableArray(ItemDetailsBean.class.getClassLoader());
			// Arrays.asList(pars).toArray(new ItemDetailsBean[n]) copies the Parcelable[] into an
			// ItemDetailsBean[], and an element of another type would raise ArrayStoreException.
			// Wrapping the result in a new ArrayList gives a resizable list, since Arrays.asList
			// alone is fixed-size; three items read give an ArrayList of size 3.
			result.Industry = new ArrayList<ItemDetailsBean>(Arrays.asList(Arrays
					.asList(pars).toArray(new ItemDetailsBean[pars.length])));
			pars = source.readParcelableArray(ItemDetailsBean.class
					.getClassLoader());
			result.Education = new ArrayList<ItemDetailsBean>(Arrays.asList(Arrays
					.asList(pars).toArray(new ItemDetailsBean[pars.length])));
			pars = source.readParcelableArray(ItemDetailsBean.class
					.getClassLoader());
			result.Skills = new ArrayList<ItemDetailsBean>(Arrays.asList(Arrays
					.asList(pars).toArray(new ItemDetailsBean[pars.length])));
			pars = source.readParcelableArray(ItemDetailsBean.class
					.getClassLoader());
			result.Bank = new ArrayList<ItemDetailsBean>(Arrays.asList(Arrays
					.asList(pars).toArray(new ItemDetailsBean[pars.length])));
			pars = source.readParcelableArray(ItemDetailsBean.class
					.getClassLoader());
			result.Qualification = new ArrayList<ItemDetailsBean>(Arrays
					.asList(Arrays.asList(pars)
							.toArray(new ItemDetailsBean[pars.length])));

			return result;
		}
	};

}
