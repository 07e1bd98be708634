/*
 * Each build call returns a new instance with no fields, so two built styles are never the same
 * object.
 */
package com.mivorio.dev540689.app559100.AdManager.NativeTemplates;

/**
 * Style of a TemplateView. It carries nothing yet: the colours are passed to
 * TemplateView.setStyles beside it.
 */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
