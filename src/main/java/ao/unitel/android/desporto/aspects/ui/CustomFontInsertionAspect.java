package ao.unitel.android.desporto.aspects.ui;

import android.graphics.Typeface;
import android.widget.TextView;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * By default the stock View class does not support a setter for a typeface.
 * This aspect is used to intercept field assignments and setup a proper Typeface
 * for our TextViews.
 */
@Aspect
public class CustomFontInsertionAspect {

	/**
	 * Only set the typeface of a TextView for a non-empty string.
	 */
	private static final String EMPTY_STRING = "";
	
	/**
	 * -------------------------- Aspect Plumbing Start -----------------------
	 * The aspect plumbing needs to be here to init the aspect adequately.
	 */
	 public static CustomFontInsertionAspect instance = null;
	 /**
	  * Holds whatever the static initializer threw, so aspectOf can report it as the cause of
	  * NoAspectBoundException.
	  */
	 private static Throwable initFailureCause;
	 
	 static {
	     // Catching every Throwable keeps class loading from failing; a failed init leaves
	     // instance null and hasAspect false.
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
	     	instance = new CustomFontInsertionAspect();
	     }
	 }
	 
	 /**
	  * Woven advice calls this to reach the single instance; it throws while instance is null
	  * instead of returning null.
	  */
	 public static CustomFontInsertionAspect aspectOf() {
	     if (instance == null)
	     {
	         throw new NoAspectBoundException("ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect", initFailureCause);
	     }
	     
	     return instance;
	 }
	 
	 public static boolean hasAspect() {
	     return instance != null;
	 }
	 
	 /**
	  * Public entry point to the private typeface injection.
	  */
	 public void injectTypeFaceAccessor(InsertFontTypeFace injectTypeFace, Object pointCutResult) {
	 	injectTypeFace(injectTypeFace, pointCutResult);
	 }
	 
	 /**
	  * Woven assignments of annotated TextView fields call this after the assignment.
	  */
	 public void ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(InsertFontTypeFace annotation, Object pointCutResult) {
	 	afterTextViewBasedWidgetSet(annotation, pointCutResult);
	 }
	 /* -------------------------- Aspect Plumbing End ---------------------------- */
	 
	 /**
	  * Intercept the assignment of an annotated TextView field.
	  */
	 @Pointcut(argNames = "annotation", value = "(set(android.widget.TextView+ *) && @annotation(annotation))")
	 void textViewBasedWidgetSet(InsertFontTypeFace annotation) {}
	 
	 /**
	  * @param annotation is the annotation carrying the reference to an asset that is to be loaded as the typeface for the TextView.
	  * @param pointCutResult is the TextView instance. 
	  */
	 @After(argNames = "annotation,pointCutResult", value = "(textViewBasedWidgetSet(annotation) && args(pointCutResult))")
	 public void afterTextViewBasedWidgetSet(InsertFontTypeFace annotation, Object pointCutResult) {
		 injectTypeFaceAccessor(annotation, pointCutResult);
	 }
	 
	 /**
	  * This will load a Typeface from a valid string path pointing to an asset. 
	  * 
	  * @param annotation is the annotation carrying a valid string path pointing to an asset.
	  * @param targetObject is the TextView instance to which a Typeface instance is to be inserted.
	  */
	 private void injectTypeFace(InsertFontTypeFace annotation, Object targetObject) {
		 // A null assignment is ignored, so clearing the field never touches a typeface.
		 if(targetObject != null) {
			 // The pointcut only matches TextView subtypes, so this cast holds for woven
			 // assignments.
			 TextView widget = (TextView)targetObject;
			 final String pathToFont = annotation.typeFacenamePathInAssets();
			 // The annotation's default is the empty string, so an annotated field without a path
			 // keeps its current typeface.
			 if(!EMPTY_STRING.equals(pathToFont)) {
				 // A new Typeface is loaded from assets on every assignment of the field; none is
				 // cached.
				 final Typeface myTypeface = Typeface.createFromAsset(widget.getContext().getAssets(), pathToFont);
				 widget.setTypeface(myTypeface);
			 }
		 }
	 }
	 
}
