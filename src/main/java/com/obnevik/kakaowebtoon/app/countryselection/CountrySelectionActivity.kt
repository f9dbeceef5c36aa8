package com.obnevik.kakaowebtoon.app.countryselection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jalvania.kakaowebtoon.databinding.CountrySelectionActivityBinding
import com.jalvania.kakaowebtoon.databinding.CountrySelectionRadioButtonBinding
import com.obnevik.kakaowebtoon.app.InitHelper
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.main.MainActivity
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

/**
 * The first start of a build for several regions: one radio button per service region; next
 * stores the choice, marks the selection done and starts the main screen with its intro.
 */
class CountrySelectionActivity : BaseViewActivity<CountrySelectionActivityBinding>() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, CountrySelectionActivity::class.java)
        }
    }

    private var selectedRegion: String? = null

    override fun inflateBinding(): CountrySelectionActivityBinding {
        return CountrySelectionActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = binding ?: return

        binding.nextButton.setText(R.string.onboarding_next_button)
        binding.nextButton.isEnabled = false
        KWRegion.RegionCode.entries.forEach { regionCode ->
            val buttonBinding = CountrySelectionRadioButtonBinding.inflate(layoutInflater, binding.radioGroup, false)
            buttonBinding.countrySelectionRadioButton.apply {
                id = View.generateViewId()
                setText(KWRegion.getRegionString(regionCode.name))
                setOnClickListener {
                    selectedRegion = regionCode.name
                    binding.nextButton.isEnabled = true
                }
            }
            binding.radioGroup.addView(buttonBinding.root)
        }

        binding.nextButton.setOnClickListener {
            val region = selectedRegion ?: return@setOnClickListener
            InitHelper.updateRegion(region)
            CommonPref.get().countrySelection = true
            startActivity(MainActivity.newIntent(this, true))
            // The main screen is already on its way, so the base finish must not start another.
            nonCheckFinish()
        }
    }
}
