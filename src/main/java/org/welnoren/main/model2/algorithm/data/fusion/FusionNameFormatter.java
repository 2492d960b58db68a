/*
 * Supplies the document filter for a text formatter that handles formula variable names in fusion
 * algorithms. It fetches two filters from the Spring context by bean name and chains them into
 * one.
 */
package org.welnoren.main.model2.algorithm.data.fusion;

import javax.swing.text.DocumentFilter;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.util.spring.BeanProvider;
import org.util.swing.text.AbstractDefaultFormatter;
import org.util.swing.text.ChainedDocumentFilter;

/**
* Format/parse formula variable names (aka aliases) in Fusion algorithms
* Combines individual document filters for R language formula and attribute names
*/
@Component("fusionNameFormatter")
@Lazy
public class FusionNameFormatter extends AbstractDefaultFormatter {

 @Override
 protected DocumentFilter createDocumentFilter() {
     // The beans are looked up by name each time a filter is created, not injected. Both
     // rNameDocumentFilter and attributeNameDocumentFilter must therefore be registered when this
     // runs.
     DocumentFilter rNameDocumentFilter
             = BeanProvider.getBean("rNameDocumentFilter", DocumentFilter.class);
     DocumentFilter attributeNameDocumentFilter
             = BeanProvider.getBean("attributeNameDocumentFilter", DocumentFilter.class);
     ChainedDocumentFilter chainedDocumentFilter
             = new ChainedDocumentFilter(rNameDocumentFilter, attributeNameDocumentFilter);
     return chainedDocumentFilter;
 }

}
