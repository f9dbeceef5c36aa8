/*
 * Declares a one-destination Compose navigation graph that renders MyNewsRoute at its start route.
 * On back, it first tries to pop the nav back stack and calls finishActivity only when
 * popBackStack returns false.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

/**
 * Used as both startDestination and the composable route, so the two must stay equal.
 */
private const val MY_NEWS_SCREEN_ROUTE = "MyNewsScreen"

/**
 * 나의 소식 화면 네비게이션 그래프
 * @param navController NavHostController
 * @param finishActivity () -> Unit
 */
@Composable
fun MyNewsNavGraph(
    navController: NavHostController = rememberNavController(),
    finishActivity: () -> Unit = {}
) {
    NavHost(
        navController = navController,
        startDestination = MY_NEWS_SCREEN_ROUTE
    ) {
        // 나의 소식
        composable(MY_NEWS_SCREEN_ROUTE) {
            MyNewsRoute(
                onBackPressed = {
                    if (!navController.popBackStack()) {
                        finishActivity()
                    }
                }
            )
        }
    }
}
