/*
 * Base for use cases; onCleared does nothing unless a subclass overrides it.
 */
package com.obnevik.kakaowebtoon.framework.usecase;

public abstract class NewBaseUseCase {
   public void onCleared() {
   }
}
