package com.jalvania.trevi.ad.ui.fragment

import androidx.fragment.app.Fragment

/**
 * The base of the ad module's fragments.
 */
abstract class BaseFragment : Fragment()
