package jsontransform

typealias ElementTransformingSerializer<T> = kotlinx.serialization.json.JsonTransformingSerializer<T>
