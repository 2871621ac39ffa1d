/*
 * Profile-editing screen where a logged-in user picks sex, birthday, hobbies, education and
 * profession, each from a dialog anchored to the bottom of the screen. initView wires each row
 * through idToClickCallbackMaps to a choose method. That method calls showChooseDialog, which
 * builds a fresh dialog, assigns the matching confirm view and fills wheels or tag views; these
 * write the pick into shared fields such as sex, year, hobbys or profession. The choose method
 * then attaches a confirm listener that is given this activity, using the complete flag to pick
 * either a single-field listener or a "下一步" step listener. bindData runs on every onResume,
 * reloads the profile and sets complete and the row labels.
 */
package com.melnerex.desktop.mvp.view.activity

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.melnerex.universal.widget.MyDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.EditProfileContract
import com.melnerex.desktop.mvp.presenter.activity.EditProfilePresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.extentions.createCallbackNoParams
import com.melnerex.universal.utils.NoDoubleClickUtils
import com.melnerex.universal.widget.WheelView

/**
 * Registered under this route path, so the screen can be opened through the router by path as well
 * as by class.
 */
@Route(path = "/view/activity/edit_profile")
class EditProfileActivity : BaseMvpActivity<EditProfilePresenter>(), EditProfileContract.View, View.OnClickListener {

    /**
     * Confirm buttons of the five dialogs, assigned only inside showChooseDialog. Reading one
     * before its dialog has been built throws UninitializedPropertyAccessException, so each choose
     * method shows the dialog first and touches confirmN second.
     */
    internal lateinit var confirm1: TextView
    internal lateinit var confirm2: TextView
    internal lateinit var confirm3: TextView
    internal lateinit var confirm4: TextView
    internal lateinit var confirm5: TextView

    /**
     * Current wheel picks. They keep these defaults until a wheel reports a selection, so
     * confirming without scrolling sends the default values.
     */
    internal var sex: String = "男"
    internal var birthday: String = "1990-01-01"

    /**
     * Birthday parts written by the three birthday wheels. Month picks come from MONTH without a
     * leading zero, so choosing March turns the default "01" into "3", not "03".
     */
    internal var year: String = "1990"
    internal var month: String = "01"
    internal var day: String = "01"

    /**
     * Each showChooseDialog call replaces the stored dialog with a new instance. The cancel
     * handlers reach the dialog through these fields.
     */
    internal var dialog1: MyDialog? = null
    internal var dialog2: MyDialog? = null
    internal var dialog3: MyDialog? = null
    internal var dialog4: MyDialog? = null
    internal var dialog5: MyDialog? = null

    /**
     * Inflated dialog layouts. Each one is replaced every time its dialog is rebuilt.
     */
    private lateinit var view1: View
    private lateinit var view2: View
    private lateinit var view3: View
    private lateinit var view4: View
    private lateinit var view5: View

    /**
     * Snapshot of the profile, refreshed by bindData from DataManager each time the callback
     * fires.
     */
    var userSex: String? = null
    var userBirthday: String? = null
    var userHobby: String? = null
    var userEducationBackground: String? = null
    var userJob: String? = null

    /**
     * Cleared to "" at the start of every choose method, before any dialog opens.
     */
    var hobby: String = ""
    /**
     * Points at the same list the hobby tags edit, so later toggles and the cancel's clear() are
     * seen through this field too.
     */
    internal lateinit var hobbys: ArrayList<String>
    /**
     * Count of selected hobby tags. Each toggle moves it by one in step with the list, so it
     * matches hobbys.size.
     */
    var hobbySum: Int = 0
    var education: String = "小学"
    var profession: String = "在校学生"

    /**
     * Set only by bindData. True sends each row straight to its single-field confirm listener;
     * false starts the chained step flow.
     */
    private var complete: Boolean = false
    /**
     * Set to false when a dialog opens and back to true by most cancel buttons. In the shown code
     * it is read only in initView, where it still holds its initial true.
     */
    internal var isClick: Boolean = true

    companion object {
        /**
         * Items fed to the wheels. The wheel listeners copy the chosen item string into sex,
         * month, education or profession.
         */
        private val SEX = arrayOf("男", "女")
        private val MONTH = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")
        private val EDUCATION = arrayOf("小学", "初中", "高中", "专科", "本科", "硕士", "博士")
        private val PROFESSION =
                arrayOf("在校学生", "公司职员", "事业单位员工", "私营企业主", "自由职业者", "待业", "其他")
    }

    /**
     * Row id to handler table. initView registers this activity as click listener on every key,
     * and onClick looks the id up here, so adding a row needs only a new entry.
     */
    private val idToClickCallbackMaps: Map<Int, () -> Unit> = mapOf(
            R.id.fl_choose_sex to { chooseSex() },
            R.id.fl_choose_birthday to { chooseBirthday() },
            R.id.fl_choose_hobby to { chooseHobby() },
            R.id.fl_choose_education to { chooseEducation() },
            R.id.fl_choose_profession to { chooseProfession() }
    )

    override fun onClick(v: View?) {
        // v is asserted non-null; ids not in the map are ignored.
        idToClickCallbackMaps.get(v!!.id)?.invoke()
    }

    /**
     * Layout inflated by the base activity. It must contain ll_container, tv_nickname, the five
     * fl_choose rows, the confirm_* labels and tv_tip.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_profile
    }

    /**
     * The presenter is created and attached before anything else, so the view is bound even when
     * the login check below finishes the screen.
     */
    override fun initView() {
        mPresenter = EditProfilePresenter()
        mPresenter.attachView(this)
        // Status-bar adjustment is applied to the root container found in the layout.
        MixUtils.autoSetStatusBar(findViewById<LinearLayout>(R.id.ll_container))
        setToolbarTitle("修改资料")
        // Without a login the screen closes at once, and the early return leaves the rows without
        // click listeners.
        if (!DataManager.isLogin()) {
            finish()
            return
        }
        // A userId of 0 counts as no loaded user, so the nickname stays as laid out. A null
        // userBaseInfo writes null text.
        if (DataManager.userId != 0L) {
            findViewById<TextView>(R.id.tv_nickname)?.text = DataManager.userBaseInfo?.nickName
        }

        // All five rows share this activity as their listener, and onClick routes them through
        // idToClickCallbackMaps.
        if (isClick) {
            idToClickCallbackMaps.entries.forEach {
                findViewById<View>(it.key).setOnClickListener(this)
            }
        }

    }

    /**
     * Opens the sex dialog, then attaches the confirm listener that matches the complete mode. The
     * same shape repeats for the other four fields.
     */
    private fun chooseSex() {
        // Returns without opening anything when isDoubleClick reports true, so rapid taps do not
        // stack several dialogs.
        if (NoDoubleClickUtils.isDoubleClick()) return
        isClick = false
        hobby = ""
        // Both branches call showChooseDialog first, because confirm1 is only assigned there. The
        // incomplete branch relabels the button "下一步" before attaching the step listener.
        if (complete) {
            showChooseDialog(1)
            confirm1.setOnClickListener(SexConfirmClickListener(this))
        } else {
            showChooseDialog(1)
            confirm1.text = "下一步"
            confirm1.setOnClickListener(SexStep1ClickListener(this))
        }

    }

    /**
     * Birthday variant: in complete mode it attaches BirthdaySaveClick, otherwise
     * BirthdayStep1Click behind the "下一步" label.
     */
    private fun chooseBirthday() {
        if (NoDoubleClickUtils.isDoubleClick()) return
        isClick = false
        hobby = ""
        if (complete) {
            showChooseDialog(2)
            confirm2.setOnClickListener(BirthdaySaveClick(this))
        } else {
            showChooseDialog(2)
            confirm2.text = "下一步"
            confirm2.setOnClickListener(BirthdayStep1Click(this))
        }
    }

    /**
     * Hobby variant. Every call builds a new tag dialog with no tags selected, so hobbys starts
     * empty each time.
     */
    private fun chooseHobby() {
        if (NoDoubleClickUtils.isDoubleClick()) return
        isClick = false
        hobby = ""
        if (complete) {
            showChooseDialog(3)
            confirm3.setOnClickListener(HobbySubmitListener(this))
        } else {
            showChooseDialog(3)
            confirm3.text = "下一步"
            confirm3.setOnClickListener(HobbyFirstStepListener(this))
        }

    }

    /**
     * Education variant. The wheel writes into education, whose default "小学" is the first
     * EDUCATION item.
     */
    private fun chooseEducation() {
        if (NoDoubleClickUtils.isDoubleClick()) return
        isClick = false
        hobby = ""
        if (complete) {
            showChooseDialog(4)
            confirm4.setOnClickListener(EducationSaveClick(this))
        } else {
            showChooseDialog(4)
            confirm4.text = "下一步"
            confirm4.setOnClickListener(EducationStep1Click(this))
        }


    }

    /**
     * Profession variant. The wheel writes into profession, whose default is the first PROFESSION
     * item.
     */
    private fun chooseProfession() {
        if (NoDoubleClickUtils.isDoubleClick()) return
        isClick = false
        hobby = ""
        if (complete) {
            showChooseDialog(5)
            confirm5.setOnClickListener(ProfessionConfirmClickListener(this))
        } else {
            showChooseDialog(5)
            confirm5.text = "下一步"
            confirm5.setOnClickListener(ProfessionFirstStepListener(this))
        }

    }

    /**
     * Builds and shows one dialog chosen by dialogNumber 1 to 5, and any other number does
     * nothing. Each block inflates its layout, assigns confirmN, binds cancel, sizes the window,
     * shows it and only then fills its wheels or tags.
     */
    internal fun showChooseDialog(dialogNumber: Int) {
        if (dialogNumber == 1) {
            // The transparent style lets the inflated layout draw its own background.
            dialog1 = MyDialog(this@EditProfileActivity, R.style.transparent_dialog)
            view1 = LayoutInflater.from(this@EditProfileActivity)
                    .inflate(R.layout.dialog_choose_sex, null)

            val wheelViewSex = view1.findViewById<WheelView>(R.id.wheelView_choose_sex)
            val cancel = view1.findViewById<TextView>(R.id.cancel)
            confirm1 = view1.findViewById(R.id.confirm)
            // Cancelling closes the sex dialog and clears the isClick lock. The sex field keeps
            // whatever the wheel last reported.
            cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog1?.cancel()
                    isClick = true
                }
            })

            dialog1?.setView(view1)
            val dialogWindow = dialog1?.window
            if (dialogWindow != null) {
                // Zero decor padding, together with a MATCH_PARENT width, lets the sheet span the
                // full screen width. BOTTOM gravity pins it to the screen bottom.
                dialogWindow.decorView.setPadding(0, 0, 0, 0)
                val lp = dialogWindow.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = lp
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setWindowAnimations(R.style.AnimDefault)
            }
            // Touches outside the sheet do not dismiss it, so the user leaves through cancel or
            // confirm.
            dialog1?.setCanceledOnTouchOutside(false)
            dialog1?.show()

            // Items are set after show(). The listener assigns item with !!, so a null item from
            // the wheel would throw here.
            wheelViewSex.setOffset(1)
            wheelViewSex.setItems(listOf(*SEX))
            wheelViewSex.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, item: String?) {
                    sex = item!!
                }
            })



        }

        // Year list runs from 1949 to 2018 inclusive (70 entries). The day list always has 31
        // entries whatever month is chosen.
        if (dialogNumber == 2) {
            val years = ArrayList<String>()
            val days = ArrayList<String>()
            for (i in 1949..2018) {
                years.add(i.toString())
            }
            for (i in 1..31) {
                days.add(i.toString())
            }

            dialog2 = MyDialog(this@EditProfileActivity, R.style.transparent_dialog)
            view2 = LayoutInflater.from(this@EditProfileActivity)
                    .inflate(R.layout.dialog_choose_birthday, null)
            val wheelViewyear = view2.findViewById<WheelView>(R.id.wheelView_choose_year)
            val wheelViewmonth = view2.findViewById<WheelView>(R.id.wheelView_choose_month)
            val wheelViewDay = view2.findViewById<WheelView>(R.id.wheelView_choose_day)
            val cancel = view2.findViewById<TextView>(R.id.cancel)
            confirm2 = view2.findViewById(R.id.confirm)
            cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog2?.cancel()
                    isClick = true
                }
            })

            dialog2?.setView(view2)
            val dialogWindow = dialog2?.window
            if (dialogWindow != null) {
                dialogWindow.decorView.setPadding(0, 0, 0, 0)
                val lp = dialogWindow.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = lp
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setWindowAnimations(R.style.AnimDefault)
            }
            dialog2?.setCanceledOnTouchOutside(false)
            dialog2?.show()

            wheelViewyear.setOffset(1)
            wheelViewyear.setItems(years)
            // Index 41 in the year list is 1949 + 41 = 1990, so the wheel opens on the same year
            // the year field defaults to.
            wheelViewyear.setSeletion(41)


            // Month and day wheels get no initial selection call, while the month and day fields
            // start at "01".
            wheelViewmonth.setOffset(1)
            wheelViewmonth.setItems(listOf(*MONTH))

            wheelViewDay.setOffset(1)
            wheelViewDay.setItems(days)

            // Each wheel updates only its own part. Scrolling just the year, say to 1995, leaves
            // month and day at "01" and "01".
            wheelViewyear.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, item: String?) {
                    year = item!!
                }
            })

            wheelViewmonth.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, item: String?) {
                    month = item!!
                }
            })

            wheelViewDay.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, item: String?) {
                    day = item!!
                }
            })



        }

        // Each opening starts with a new list and a zero count, so selections from an earlier
        // hobby dialog are not carried over.
        if (dialogNumber == 3) {
            val arrayHobby = ArrayList<String>()
            hobbySum = 0
            dialog3 = MyDialog(this@EditProfileActivity, R.style.transparent_dialog)
            view3 = LayoutInflater.from(this@EditProfileActivity)
                    .inflate(R.layout.dialog_choose_hobby, null)

            val movie = view3.findViewById<TextView>(R.id.movie)
            val news = view3.findViewById<TextView>(R.id.news)
            val fiction = view3.findViewById<TextView>(R.id.fiction)
            val science = view3.findViewById<TextView>(R.id.science)
            val history = view3.findViewById<TextView>(R.id.history)
            val food = view3.findViewById<TextView>(R.id.food)
            val star = view3.findViewById<TextView>(R.id.star)
            val constellation = view3.findViewById<TextView>(R.id.constellation)
            val society = view3.findViewById<TextView>(R.id.society)
            val music = view3.findViewById<TextView>(R.id.music)
            val game = view3.findViewById<TextView>(R.id.game)
            val shopping = view3.findViewById<TextView>(R.id.shopping)
            val cancel = view3.findViewById<TextView>(R.id.cancel)
            confirm3 = view3.findViewById(R.id.confirm)

            // Clearing here also empties hobbys, since both names point at the same list. It runs
            // before the dialog closes.
            cancel.setOnClickListener {
                arrayHobby.clear()
                isClick = true
                dialog3?.cancel()
            }

            dialog3?.setView(view3)
            val dialogWindow = dialog3?.window
            if (dialogWindow != null) {
                dialogWindow.decorView.setPadding(0, 0, 0, 0)
                val lp = dialogWindow.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = lp
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setWindowAnimations(R.style.AnimDefault)
            }
            dialog3?.setCanceledOnTouchOutside(false)
            dialog3?.show()

            // Each tag toggles its selected state and adds or removes its own text. Tapping movie,
            // news and then movie again leaves the list with the news text alone and hobbySum at
            // 1.
            movie.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!movie.isSelected) {
                        movie.isSelected = true
                        arrayHobby.add(movie.text as String)
                        hobbySum++
                    } else {
                        movie.isSelected = false
                        arrayHobby.remove(movie.text as String)
                        hobbySum--
                    }

                }
            })

            news.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!news.isSelected) {
                        news.isSelected = true
                        arrayHobby.add(news.text as String)
                        hobbySum++
                    } else {
                        news.isSelected = false
                        arrayHobby.remove(news.text as String)
                        hobbySum--
                    }
                }
            })

            fiction.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!fiction.isSelected) {
                        fiction.isSelected = true
                        arrayHobby.add(fiction.text as String)
                        hobbySum++
                    } else {
                        fiction.isSelected = false
                        arrayHobby.remove(fiction.text as String)
                        hobbySum--
                    }
                }
            })

            science.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!science.isSelected) {
                        science.isSelected = true
                        // From here on the tag text is read with toString(), which works for any
                        // CharSequence. The four handlers above cast it with as String.
                        arrayHobby.add(science.text.toString())
                        hobbySum++
                    } else {
                        science.isSelected = false
                        arrayHobby.remove(science.text.toString())
                        hobbySum--
                    }
                }
            })

            history.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!history.isSelected) {
                        history.isSelected = true
                        arrayHobby.add(history.text.toString())
                        hobbySum++
                    } else {
                        history.isSelected = false
                        arrayHobby.remove(history.text.toString())
                        hobbySum--
                    }
                }
            })

            food.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!food.isSelected) {
                        food.isSelected = true
                        arrayHobby.add(food.text.toString())
                        hobbySum++
                    } else {
                        food.isSelected = false
                        arrayHobby.remove(food.text.toString())
                        hobbySum--
                    }
                }
            })

            star.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!star.isSelected) {
                        star.isSelected = true
                        arrayHobby.add(star.text.toString())
                        hobbySum++
                    } else {
                        star.isSelected = false
                        arrayHobby.remove(star.text.toString())
                        hobbySum--
                    }
                }
            })

            constellation.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!constellation.isSelected) {
                        constellation.isSelected = true
                        arrayHobby.add(constellation.text.toString())
                        hobbySum++
                    } else {
                        constellation.isSelected = false
                        arrayHobby.remove(constellation.text.toString())
                        hobbySum--
                    }
                }
            })

            society.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!society.isSelected) {
                        society.isSelected = true
                        arrayHobby.add(society.text.toString())
                        hobbySum++
                    } else {
                        society.isSelected = false
                        arrayHobby.remove(society.text.toString())
                        hobbySum--
                    }
                }
            })

            music.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!music.isSelected) {
                        music.isSelected = true
                        arrayHobby.add(music.text.toString())
                        hobbySum++
                    } else {
                        music.isSelected = false
                        arrayHobby.remove(music.text.toString())
                        hobbySum--
                    }
                }
            })

            game.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!game.isSelected) {
                        game.isSelected = true
                        arrayHobby.add(game.text.toString())
                        hobbySum++
                    } else {
                        game.isSelected = false
                        arrayHobby.remove(game.text.toString())
                        hobbySum--
                    }
                }
            })

            shopping.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!shopping.isSelected) {
                        shopping.isSelected = true
                        arrayHobby.add(shopping.text.toString())
                        hobbySum++
                    } else {
                        shopping.isSelected = false
                        arrayHobby.remove(shopping.text.toString())
                        hobbySum--
                    }
                }
            })

            // Assigned after all tag listeners are set. Confirm listeners that read hobbys see the
            // live list that the tags keep editing.
            hobbys = arrayHobby
        }

        // Education dialog, with the same window setup as the others. Its wheel writes the chosen
        // EDUCATION string into education.
        if (dialogNumber == 4) {
            dialog4 = MyDialog(this@EditProfileActivity, R.style.transparent_dialog)
            view4 = LayoutInflater.from(this@EditProfileActivity)
                    .inflate(R.layout.dialog_choose_education, null)

            val wheelViewEducation = view4.findViewById<WheelView>(R.id.wheelView_choose_education)
            val cancel = view4.findViewById<TextView>(R.id.cancel)
            confirm4 = view4.findViewById(R.id.confirm)

            cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog4?.cancel()
                    isClick = true
                }
            })
            dialog4?.setView(view4)
            val dialogWindow = dialog4?.window
            if (dialogWindow != null) {
                dialogWindow.decorView.setPadding(0, 0, 0, 0)
                val lp = dialogWindow.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = lp
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setWindowAnimations(R.style.AnimDefault)
            }
            dialog4?.setCanceledOnTouchOutside(false)
            dialog4?.show()


            wheelViewEducation.setOffset(1)
            wheelViewEducation.setItems(listOf(*EDUCATION))
            wheelViewEducation.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, item: String?) {
                    education = item!!
                }
            })

        }

        // Profession dialog. Its wheel writes the chosen PROFESSION string into profession.
        if (dialogNumber == 5) {
            dialog5 = MyDialog(this@EditProfileActivity, R.style.transparent_dialog)
            view5 = LayoutInflater.from(this@EditProfileActivity)
                    .inflate(R.layout.dialog_choose_profession, null)

            val wheelViewProfession = view5.findViewById<WheelView>(R.id.wheelView_choose_profession)
            val cancel = view5.findViewById<TextView>(R.id.cancel)
            confirm5 = view5.findViewById(R.id.confirm)


            // This cancel only closes the dialog; the profession field keeps its last wheel value.
            cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog5?.cancel()
                }
            })

            dialog5?.setView(view5)
            val dialogWindow = dialog5?.window
            if (dialogWindow != null) {
                dialogWindow.decorView.setPadding(0, 0, 0, 0)
                val lp = dialogWindow.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = lp
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setWindowAnimations(R.style.AnimDefault)
            }
            dialog5?.setCanceledOnTouchOutside(false)
            dialog5?.show()

            wheelViewProfession.setOffset(1)
            wheelViewProfession.setItems(listOf(*PROFESSION))
            wheelViewProfession.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, item: String?) {
                    profession = item!!
                }
            })

        }

    }


    /**
     * Reloads the profile from DataManager (the true argument is passed on every call) and decides
     * the mode: when hobby, education and job are all empty or null, every row shows "请选择" and
     * complete stays false, so the choose* methods run the chained "下一步" flow. Any non-empty one
     * of the three sets complete to true, and each row then opens its own single-field listener.
     */
    @SuppressLint("SetTextI18n")
    internal fun bindData() {

            // The callback fires after DataManager has loaded the profile. Every !! below needs
            // userBaseInfo to be non-null by then, or the callback throws.
            DataManager.getUserBaseInfo(true, this.createCallbackNoParams {
                userSex = DataManager.userBaseInfo!!.userSex.value
                userBirthday = DataManager.userBaseInfo!!.userBirthday
                userHobby = DataManager.userBaseInfo!!.userHobby
                userEducationBackground = DataManager.userBaseInfo!!.userEducationBackground
                userJob = DataManager.userBaseInfo!!.userJob

                // Hobby, education and job all unset (empty, or null as for a new user) enter this
                // branch.
                if (userHobby.isNullOrEmpty()&&userEducationBackground.isNullOrEmpty()&&userJob.isNullOrEmpty()){
                        // Incomplete mode: all five rows show the "请选择" placeholder whatever sex
                        // or birthday is stored.
                        findViewById<TextView>(R.id.confirm_sex).text = "请选择"
                        findViewById<TextView>(R.id.confirm_birthday).text = "请选择"
                        findViewById<TextView>(R.id.confirm_hobby).text = "请选择"
                        findViewById<TextView>(R.id.confirm_education).text = "请选择"
                        findViewById<TextView>(R.id.confirm_profession).text = "请选择"
                    complete = false
                }else {
                    // The tip row is hidden only in complete mode; the other branch leaves its
                    // visibility as it was.
                    findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                    // Only the exact strings "Female" and "Male" are mapped. Any other value
                    // leaves the sex row text unchanged.
                    if (userSex == "Female") {
                        findViewById<TextView>(R.id.confirm_sex).text = "女"
                    } else if (userSex == "Male") {
                        findViewById<TextView>(R.id.confirm_sex).text = "男"
                    }


                    // The birthday must be non-null and split into at least three parts on "-", or
                    // the index access throws. "1990-01-01" gives ["1990","01","01"] and the row
                    // shows "1990年01月01日"; every loop pass writes that same text.
                    val strings = userBirthday!!.split("-")
                    for (i in strings.indices) {
                        val year = strings[0]
                        val month = strings[1]
                        val day = strings[2]
                        findViewById<TextView>(R.id.confirm_birthday).text = "$year" + "年" + "$month" + "月" + "$day" + "日"
                    }

                    // Only the first comma-separated hobby is shown, followed by "等". A stored
                    // value "a,b" shows "a等", and a single hobby "a" also shows "a等".
                    val hobbies = userHobby!!.split(",")
                    for (i in hobbies.indices) {
                        findViewById<TextView>(R.id.confirm_hobby).text = "" + hobbies[0] + "等"
                    }

                    // Education and job are shown as stored, including null or empty values.
                    findViewById<TextView>(R.id.confirm_education).text = userEducationBackground


                    findViewById<TextView>(R.id.confirm_profession).text = userJob

                    // Once set here, the next tap on any row takes the single-field confirm path.
                    complete = true
                }

            })

    }

    /**
     * Because bindData runs here, the rows and the complete flag are reloaded every time the
     * screen returns to the foreground, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        bindData()
    }
}
