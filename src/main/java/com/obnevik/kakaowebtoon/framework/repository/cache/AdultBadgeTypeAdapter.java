/*
 * Gson instance creator that returns the one shared adult badge object, so Gson does not build a
 * new adult badge by reflection.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache;

import com.google.gson.InstanceCreator;
import com.obnevik.kakaowebtoon.framework.constants.BadgeType;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdultBadgeTypeAdapter implements InstanceCreator<BadgeType.Adult> {
   @Override
   @NotNull
   public BadgeType.Adult createInstance(@Nullable Type type) {
      // The type argument is ignored, and every call returns the same object.
      return BadgeType.Adult.INSTANCE;
   }
}
