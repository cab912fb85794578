/*
 * Closure handed to BizPermAspect.checkPermission by GuidePermsCheck.checkGuideEntry; its state
 * holds the checker and the join point, and run forwards both to notifyGranted.
 */
package com.youzan.retail.member;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GuidePermsCheck$AjcClosure1 extends AroundClosure {
  public GuidePermsCheck$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    GuidePermsCheck.notifyGranted((GuidePermsCheck) state[0], (JoinPoint) state[1]);
    return null;
  }
}
