package tunein.model.common;

/**
 * The "Metadata" of a view-model reply. The screens read none of its fields, so Gson keeps none.
 */
public class Metadata {
}
