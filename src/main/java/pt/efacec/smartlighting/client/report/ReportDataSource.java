/*
 * Jasper data source that walks beans fetched from a ReportProvider in pages of 100, holding only
 * the current page. next asks getBean for each position in turn, and getBean fetches a new page
 * whenever the position lies outside the loaded one; a page shorter than 100 marks the end of
 * data. Field values are read from the current bean as nested properties, with underscores in
 * field names taken as separators.
 */
package pt.efacec.smartlighting.client.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRAbstractBeanDataSource;

import org.apache.commons.beanutils.PropertyUtils;

public class ReportDataSource<T> extends JRAbstractBeanDataSource {

    private List<T> resultPage;
    /**
     * The empty initial range forces the first getBean to fetch, and lastPageSize starting full
     * allows that fetch.
     */
    private int pageStart = Integer.MAX_VALUE;
    private int pageEnd = Integer.MIN_VALUE;
    private static final int PAGE_SIZE = 100;

    private int lastPageSize = PAGE_SIZE;

    protected int index = 0;

    protected T bean;

    /**
     * Cache from field name to property path, shared by all instances.
     */
    private static Map<String, String> fieldNameMap = new HashMap<String, String>();

    private ReportProvider<T> provider;

    public ReportDataSource(ReportProvider<T> provider) {
        super(true);
        this.provider = provider;
    }

    public List<T> getPage(int first, int maxResults) {
        List<T> queryResults = provider.getBeans(first, maxResults);
        if (resultPage == null) {
            resultPage = new ArrayList<T>(queryResults.size());
        } else {
            resultPage.clear();
        }
        for (T e : queryResults) {
            resultPage.add(e);
        }
        lastPageSize = queryResults.size();
        pageStart = first;
        pageEnd = first + lastPageSize - 1;
        return resultPage;
    }

    public final T getBean(int index) {
        // Example with 250 beans: index 0 loads 0–99, 100 loads 100–199, 200 loads 200–249 with
        // lastPageSize 50, and 250 falls outside after a short page, so null is returned and next
        // reports false.
        if (resultPage == null || index < pageStart || index > pageEnd) {
            if (lastPageSize < PAGE_SIZE) {
                resultPage = null;
            } else {
                resultPage = getPage(index, PAGE_SIZE);
            }
        }
        Object result = null;
        // Offset into the loaded page; an empty page has nothing at offset 0 and yields null.
        int pos = index - pageStart;
        if (resultPage != null && resultPage.size() > pos) {
            result = resultPage.get(pos);
        }
        return (T) result;
    }

    public boolean next() throws JRException {
        // Post-increment loads the bean at the current index and moves on to the next position.
        this.bean = getBean(index++);
        if (bean != null) {
            return true;
        } else {
            return false;
        }
    }

    public void moveFirst() throws JRException {
        this.index = 0;
        this.bean = getBean(index);
    }

    public Object getFieldValue(JRField field) throws JRException {
        String nameField = getFieldName(field.getName());
        try {
            Object result = this.bean;
            // Example: field owner_name becomes owner.name, read as property owner then name; a
            // null at any step makes the field null.
            for (String part : nameField.split("\\.")) {
                result = PropertyUtils.getProperty(result, part);
                if (result == null) {
                    return null;
                }
            }
            return result;
        } catch (Exception e) {
            throw new JRException(e.getMessage(), e);
        }
    }

    protected String getFieldName(String fieldName) {
        String filteredFieldName = fieldNameMap.get(fieldName);
        if (filteredFieldName == null) {
            filteredFieldName = fieldName.replace('_', '.');
            fieldNameMap.put(fieldName, filteredFieldName);
        }
        return filteredFieldName;
    }

}
