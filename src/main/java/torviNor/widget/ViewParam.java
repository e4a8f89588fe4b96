package torviNor.widget;

/** Parameters handed to an IngKeeBaseView. */
public class ViewParam {
}
