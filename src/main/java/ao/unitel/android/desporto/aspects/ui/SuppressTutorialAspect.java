/*
 * Every call to Tutorial.showTutorial is replaced by an around advice that does nothing, so the
 * call never reaches the method. One instance of the aspect is created in the static initializer,
 * and woven code fetches it through aspectOf.
 */
package ao.unitel.android.desporto.aspects.ui;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Suppresses the tutorial by never proceeding with its display.
 */
@Aspect
public class SuppressTutorialAspect {
	
	/**
	 * -------------------------- Aspect Plumbing Start -----------------------
	 * The aspect plumbing needs to be here to init the aspect adequately.
	 */
	 public static SuppressTutorialAspect instance = null;
	 /**
	  * Holds any throwable raised while building the instance, so that aspectOf can report it as
	  * the cause.
	  */
	 private static Throwable initFailureCause;
	 
	 static {
	     try
	     {
	        initInstance();
	     }
	     catch (Throwable t)
	     {
	     	initFailureCause = t;
	     }
	 }
	 
	 private static void initInstance() {
	     if (instance == null)
	     {
	     	instance = new SuppressTutorialAspect();
	     }
	 }
	 
	 /**
	  * Throws only when instance is still null, which happens only if construction in the static
	  * block failed.
	  */
	 public static SuppressTutorialAspect aspectOf() {
	     if (instance == null)
	     {
	         throw new NoAspectBoundException("ao_unitel_android_desporto_aspects_ui_SuppressTutorialAspect", initFailureCause);
	     }
	     
	     return instance;
	 }
	 
	 public static boolean hasAspect() {
	     return instance != null;
	 }
	 /* -------------------------- Aspect Plumbing End ---------------------------- */
	 
	 @Pointcut("call(* ao.unitel.android.desporto.tutorial.Tutorial.showTutorial(..))")
	 void captureTutorialExecution() {} 
	 
	 /**
	  * The body never calls thisJoinPoint.proceed(), so the intercepted showTutorial call, with
	  * any arguments, is skipped entirely.
	  */
	 @Around("captureTutorialExecution()")
	 public void aroundShowTutorial(ProceedingJoinPoint thisJoinPoint) {
	 }
	 
}
