/*
 * Decides which dialog chain to show when a user tries to open a sticker gift pack, by comparing
 * the level and gold held in the LoginPrefs initial data with the pack's required level. open()
 * parses these numbers and shows the gift dialog at once if the level is high enough. Otherwise it
 * reads the gold cost of the next level from level_right and offers one of three things: a direct
 * upgrade, an upgrade that first needs a phone binding or contacts access to earn enough reward
 * gold, or a plain refusal. The nested dialog listeners share the instance fields. They raise the
 * level by one, subtract the cost, write level and gold back into the initial data as strings, and
 * finish by showing the gift dialog.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;

import com.bellaza.infashion.lib.bean.login.BeanAppLevelRight;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Gift_Info;
import com.bellaza.infashion.module.paster.dialog.BindPhoneDialog;
import com.bellaza.infashion.module.paster.dialog.CannotOpenGiftDialog;
import com.bellaza.infashion.module.paster.dialog.CannotOpenGiftDialogCanUpgrade;
import com.bellaza.infashion.module.paster.dialog.CannotOpenGiftExceptAuthDialog;
import com.bellaza.infashion.module.paster.dialog.CannotOpenGiftExceptOpenContactsDialog;
import com.bellaza.infashion.module.paster.dialog.OpenContactsSuccessDialog;
import com.bellaza.infashion.module.paster.dialog.PasterGiftDialog;
import com.bellaza.infashion.module.paster.dialog.PhoneAuthSuccessDialog;
import com.bellaza.infashion.module.paster.dialog.UpgradeSuccessDialog;

@Deprecated
public class OpenPasterGiftTool
{
	private Context mContext;
	private LoginPrefs mLoginPrefs;
	/**
	 * Replaced on every open() call; only its pack_level is read.
	 */
	private Bean_Data_Gift_Info mGift;

	/**
	 * Parsed at the start of each open() call, then changed by the upgrade callbacks so that later
	 * steps in the same dialog chain see the new values.
	 */
	private int mCurLevel, mNeedLevel, mCurGold;
	private int mAuthPhoneAwardCoin, mOpenContactsAwardCoin; // 绑定手机和打开通讯录的奖励
	/**
	 * Gold cost of going from the current level to the next. It is only assigned for levels 1 to
	 * 5, so for any other level it keeps its earlier value (0 on a new instance).
	 */
	private int mUpgradeNeedGold;

	public OpenPasterGiftTool(Context context, LoginPrefs loginPrefs)
	{
		mContext = context;
		mLoginPrefs = loginPrefs;
	}

	/**
	 * Splits a comma-separated level description and parses one field: for "1,2,3,4,5,300" with
	 * index 5 it returns 300. Fewer fields throw ArrayIndexOutOfBoundsException and a non-numeric
	 * field throws NumberFormatException. open() calls this outside its try block, so either
	 * exception reaches open()'s caller.
	 */
	private int getLevelColomnValue(String levelString, int colomnIndex)
	{
		String[] levelArray = levelString.split(",");
		return Integer.parseInt(levelArray[colomnIndex]);
	}

	public void open(Bean_Data_Gift_Info gift)
	{
		mGift = gift;

		// Any failure here, including a missing or non-numeric value or null initial data, makes
		// open() return quietly without showing a dialog.
		try
		{
			mCurLevel = Integer.parseInt(mLoginPrefs.getInitialData().level);
			mNeedLevel = Integer.parseInt(mGift.pack_level);
			mCurGold = Integer.parseInt(mLoginPrefs.getInitialData().gold);
		}
		catch (Exception e)
		{
			return;
		}

		if (mCurLevel >= mNeedLevel)
		{
			// The level already suffices, so no gold or level changes are made.
			PasterGiftDialog dialog = new PasterGiftDialog(mContext);
			dialog.setCurLevel(mNeedLevel);
			dialog.show();
		}
		else
		{
			BeanAppLevelRight levelRight = mLoginPrefs.getInitialData().level_right;
			// With no level table, the user is below the required level and nothing is shown.
			if (levelRight != null)
			{
				// The cost of reaching level N+1 is the sixth field of the lv(N+1) string, so
				// level 1 reads lv2 and level 5 reads lv6.
				if (mCurLevel == 1)
				{
					mUpgradeNeedGold = getLevelColomnValue(levelRight.lv2, 5);
				}
				else if (mCurLevel == 2)
				{
					mUpgradeNeedGold = getLevelColomnValue(levelRight.lv3, 5);
				}
				else if (mCurLevel == 3)
				{
					mUpgradeNeedGold = getLevelColomnValue(levelRight.lv4, 5);
				}
				else if (mCurLevel == 4)
				{
					mUpgradeNeedGold = getLevelColomnValue(levelRight.lv5, 5);
				}
				else if (mCurLevel == 5)
				{
					mUpgradeNeedGold = getLevelColomnValue(levelRight.lv6, 5);
				}

				// The user can pay for one level with current gold alone. Only a single level is
				// bought even if mNeedLevel is several levels higher.
				if (mCurGold >= mUpgradeNeedGold)
				{
					CannotOpenGiftDialogCanUpgrade dialog = new CannotOpenGiftDialogCanUpgrade(mContext);
					dialog.setNeedLevel(mNeedLevel);
					dialog.show();
					dialog.setOnResultListener(new CannotOpenGiftDialogCanUpgrade.OnResultListener()
					{
						@Override
						public void onOk()
						{
							// Updates both the fields and the stored initial data, so later open()
							// calls start from the new level and gold.
							mCurLevel++;
							mCurGold -= mUpgradeNeedGold;
							mLoginPrefs.getInitialData().level = mCurLevel + "";
							mLoginPrefs.getInitialData().gold = mCurGold + "";

							UpgradeSuccessDialog dialog = new UpgradeSuccessDialog(mContext);
							dialog.show();
							dialog.setOnResultListener(new UpgradeSuccessDialog.OnResultListener()
							{
								@Override
								public void onOk()
								{
									PasterGiftDialog dialog = new PasterGiftDialog(mContext);
									dialog.setCurLevel(mNeedLevel);
									dialog.show();
								}

								@Override
								public void onDismiss()
								{
									PasterGiftDialog dialog = new PasterGiftDialog(mContext);
									dialog.setCurLevel(mNeedLevel);
									dialog.show();
								}
							});
						}
					});
				}
				else
				{
					// The reward fields are only filled in when the task is still open. Otherwise
					// they keep their earlier value (0 on a new instance).
					if (!mLoginPrefs.getLoginData().task_status_arr.auth_mobile) // 该用户没有绑定手机，收集绑定手机的奖励
					{
						mAuthPhoneAwardCoin = Integer.parseInt(mLoginPrefs.getInitialData().task_reward.task_auth);
					}
					if (!mLoginPrefs.getInitialData().device_authed) // 该用户没有打开通讯录，收集打开通讯录的奖励
					{
						mOpenContactsAwardCoin = Integer.parseInt(mLoginPrefs.getInitialData().task_reward.task_contact);
					}

					// Neither reward on its own brings gold up to the cost. For example, with gold
					// 80, cost 100, phone reward 15 and contacts reward 10, both sums stay below
					// 100.
					if (mCurGold + mAuthPhoneAwardCoin < mUpgradeNeedGold && mCurGold + mOpenContactsAwardCoin < mUpgradeNeedGold)
					{
						CannotOpenGiftDialog dialog = new CannotOpenGiftDialog(mContext);
						dialog.setNeedLevel(mNeedLevel);
						dialog.show();
					}
					else if (mCurGold + mAuthPhoneAwardCoin >= mUpgradeNeedGold)
					{
						CannotOpenGiftExceptAuthDialog dialog = new CannotOpenGiftExceptAuthDialog(mContext);
						dialog.setNeedLevel(mNeedLevel);
						dialog.show();
						dialog.setOnResultListener(new CannotOpenGiftExceptAuthDialog.OnResultListener()
						{
							@Override
							public void onOk()
							{
								BindPhoneDialog dialog = new BindPhoneDialog(mContext);
								dialog.show();
								dialog.setOnResultListener(new BindPhoneDialog.OnResultListener()
								{

									@Override
									public void onOk()
									{
										// The reward is parsed again here, while the dialog below
										// is given the value stored in mAuthPhoneAwardCoin.
										int authPhoneAwardCoin = Integer.parseInt(mLoginPrefs.getInitialData().task_reward.task_auth);

										mCurGold += authPhoneAwardCoin;
										mLoginPrefs.getInitialData().gold = mCurGold + "";

										// The net result is gold + phone reward - cost; stored
										// gold is written twice and ends at this final value.
										mCurLevel++;
										mCurGold -= mUpgradeNeedGold;
										mLoginPrefs.getInitialData().level = mCurLevel + "";
										mLoginPrefs.getInitialData().gold = mCurGold + "";
										// Reads device_authed again at this point to decide
										// whether the contacts offer still applies.
										if (!mLoginPrefs.getInitialData().device_authed) // 用户没有开启通讯录授权
										{
											PhoneAuthSuccessDialog dialog = new PhoneAuthSuccessDialog(mContext);
											dialog.setInfo(mAuthPhoneAwardCoin, mOpenContactsAwardCoin, false);
											dialog.show();
											dialog.setOnResultListener(new PhoneAuthSuccessDialog.OnResultListener()
											{
												@Override
												public void onOk()
												{
													// Accepting the follow-up offer credits the contacts
													// reward without another level change.
													mCurGold += mOpenContactsAwardCoin;
													mLoginPrefs.getInitialData().gold = mCurGold + "";

													OpenContactsSuccessDialog dialog = new OpenContactsSuccessDialog(mContext);
													dialog.setInfo(mOpenContactsAwardCoin);
													dialog.show();
													dialog.setOnResultListener(new OpenContactsSuccessDialog.OnResultListener()
													{

														@Override
														public void onOk()
														{
															PasterGiftDialog dialog = new PasterGiftDialog(mContext);
															dialog.setCurLevel(mNeedLevel);
															dialog.show();
														}

														@Override
														public void onDismiss()
														{
															PasterGiftDialog dialog = new PasterGiftDialog(mContext);
															dialog.setCurLevel(mNeedLevel);
															dialog.show();
														}
													});
												}

												@Override
												public void onDismiss()
												{
													PasterGiftDialog dialog = new PasterGiftDialog(mContext);
													dialog.setCurLevel(mNeedLevel);
													dialog.show();
												}
											});
										}
										else
										{
											PhoneAuthSuccessDialog dialog = new PhoneAuthSuccessDialog(mContext);
											dialog.setInfo(mAuthPhoneAwardCoin, mOpenContactsAwardCoin, true);
											dialog.show();
											dialog.setOnResultListener(new PhoneAuthSuccessDialog.OnResultListener()
											{
												@Override
												public void onOk()
												{
													PasterGiftDialog dialog = new PasterGiftDialog(mContext);
													dialog.setCurLevel(mNeedLevel);
													dialog.show();
												}

												@Override
												public void onDismiss()
												{
													PasterGiftDialog dialog = new PasterGiftDialog(mContext);
													dialog.setCurLevel(mNeedLevel);
													dialog.show();
												}
											});
										}
									}

									// Dismissing the phone-binding dialog ends the flow with level
									// and gold unchanged.
									@Override
									public void onDismiss()
									{
									}
								});
							}
						});
					}
					else if (mCurGold + mOpenContactsAwardCoin >= mUpgradeNeedGold)
					{
						CannotOpenGiftExceptOpenContactsDialog dialog = new CannotOpenGiftExceptOpenContactsDialog(mContext);
						dialog.setNeedLevel(mNeedLevel);
						dialog.show();
						dialog.setOnResultListener(new CannotOpenGiftExceptOpenContactsDialog.OnResultListener()
						{
							@Override
							public void onOk()
							{
								// The net result is gold + contacts reward - cost. For example,
								// gold 95, reward 10 and cost 100 leave 5.
								mCurGold += mOpenContactsAwardCoin;
								mLoginPrefs.getInitialData().gold = mCurGold + "";

								mCurLevel++;
								mCurGold -= mUpgradeNeedGold;
								mLoginPrefs.getInitialData().level = mCurLevel + "";
								mLoginPrefs.getInitialData().gold = mCurGold + "";

								OpenContactsSuccessDialog dialog = new OpenContactsSuccessDialog(mContext);
								dialog.setInfo(mOpenContactsAwardCoin);
								dialog.show();
								dialog.setOnResultListener(new OpenContactsSuccessDialog.OnResultListener()
								{

									@Override
									public void onOk()
									{
										PasterGiftDialog dialog = new PasterGiftDialog(mContext);
										dialog.setCurLevel(mNeedLevel);
										dialog.show();
									}

									@Override
									public void onDismiss()
									{
										PasterGiftDialog dialog = new PasterGiftDialog(mContext);
										dialog.setCurLevel(mNeedLevel);
										dialog.show();
									}
								});
							}
						});
					}
				}
			}
		}
	}
}
